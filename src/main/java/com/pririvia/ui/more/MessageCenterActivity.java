/*
 * Shows a pull-to-refresh list of messages backed by messagelist, a list that the adapter reads
 * directly. onSuccess replaces the list contents on a MESSAGE_LIST response and shows a toast on a
 * MESSAGE_DEAL response. messagelist() and messagedeal() build those two requests from the
 * logged-in user's sid and insured ID, and onCancel ends the refresh indicator.
 */
package com.pririvia.ui.more;

import android.view.View;
import android.widget.Toast;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.MessageCenterAdapter;
import com.pririvia.adapter.OnCustomListener;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.MessageCenterObj;
import com.pririvia.obj.MessageDealObj;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *
 * 消息中心页面
 */

public class MessageCenterActivity extends BaseInteractActivity {
    private PullToRefreshListView prl;
    private MessageCenterAdapter adapter;
    private ArrayList<String> listdata;
    /**
     * Created when the field is initialised and handed to the adapter in findView, so onSuccess
     * changes it in place instead of replacing it.
     */
    private ArrayList<MessageCenterObj> messagelist = new ArrayList<>();
    public MessageCenterActivity() { super(R.layout.act_favorite_hospitals);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getRequest_code()) {
            case MESSAGE_LIST:// 消息列表：
                if (messagelist != null) {
                    // Cleared and refilled, so the list shows exactly the latest server result.
                    messagelist.clear();
                }
                messagelist.addAll((List<MessageCenterObj>) res.getResult());
                // Needed because the list was changed in place; without it the adapter would keep
                // showing stale rows.
                adapter.notifyDataSetChanged();
                break;

            case MESSAGE_DEAL:// 消息处理
                if (res.getResult() != null) {
                    // The toast appears only when the response carries a result.
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
    @Override
    protected void getData() {
    }
    @Override
    protected void findView() {

        RightImageTitle title = new RightImageTitle(this);
        title.setTitle(R.string.ui_message_center);
        title.setOnRightListener(R.drawable.ic_delete,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MessageCenterActivity.this,"清空消息",Toast.LENGTH_SHORT).show();
            }
        });
        listdata = new ArrayList<>();
        prl = (PullToRefreshListView) findViewById(R.id.prl_hospitals);
        adapter = new MessageCenterAdapter(this, messagelist);
        // Only pull-down refreshing is enabled.
        prl.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        prl.getRefreshableView().setAdapter(adapter);
        prl.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        adapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, final int position) {
                switch (v.getId()) {
                    default:
                        return;
                }
            }
        });
    }
    @Override
    public void onCancel() {
        // Ends the refresh indicator when a request is cancelled, so the list does not stay in the
        // refreshing state.
        prl.onRefreshComplete();
    }
    @Override
    protected void refreshView() {
    }
    /**
     * 消息列表
     */
    private void messagelist() {
            // Builds the type ArrayList<MessageCenterObj> so the response parses as a list,
            // matching the List cast in onSuccess.
            Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, MessageCenterObj.class);
            HashMap<String, String> params = new HashMap<>();
            BaseAsyncTask<ArrayList<MessageCenterObj>> task = new BaseAsyncTask<>(this, t, InterfaceFinals.MESSAGE_LIST);
            params.put("beanName", "apphospitalservice");
            params.put("methodName", "hospitalSearch");
            // Needs a logged-in user: sid and insured ID come from getUserData().
            params.put("sid", getUserData().getSid());
            params.put("insuredID", getUserData().getInsuredid());
            task.execute(params);
       }

    /**
     * 消息删除
     */
    public void messagedeal() {
            Type t = MessageDealObj.class;
            HashMap<String, String> params = new HashMap<>();
            // Parsed as a single MessageDealObj and tagged MESSAGE_DEAL, the request code
            // onSuccess matches to show the toast.
            BaseAsyncTask<MessageDealObj> task = new BaseAsyncTask<>(this, t, InterfaceFinals.MESSAGE_DEAL);

            params.put("beanName", "apphospitalservice");
            params.put("methodName", "hospitalSearch");
            params.put("sid", getUserData().getSid());
            params.put("insuredID", getUserData().getInsuredid());
            task.execute(params);
       }
    }
