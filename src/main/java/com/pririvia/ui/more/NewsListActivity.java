/*
 * Lists news items twenty per page in a pull-to-refresh list. findView creates the list and
 * adapter, wires pull-down to reload page 1 and pull-up to fetch the next page, and sends the
 * first request. onSuccess replaces the data for page 1, appends it for later pages, and then
 * notifies the adapter. Tapping an item opens NewsDetailsActivity with that item's id.
 */
package com.pririvia.ui.more;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.NewsListAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.NewsModel;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class NewsListActivity extends BaseInteractActivity implements AdapterView.OnItemClickListener {


    /**
     * 1-based page number sent with each request; pull-down resets it to 1 and pull-up adds one.
     */
    private int page = 1;
    private ArrayList<NewsModel> listdata;
    private PullToRefreshListView ptrlv;
    private NewsListAdapter adapter;

    public NewsListActivity() {
        super(R.layout.act_new_list);
    }

    @Override
    public void onSuccess(BaseModel res) {

        if (res.getRequest_code() == InterfaceFinals.GETNEWSLIST) {
            ArrayList<NewsModel> list = (ArrayList<NewsModel>) res.getResult();
            // An empty or missing page shows the server's error message and leaves the list as it
            // was.
            if (list == null || list.size() == 0) {
                showToast(res.getError_msg());
            } else if (page == 1) {
                // Page 1 replaces the contents, so a pull-down does not repeat items already
                // shown.
                listdata.clear();
                listdata.addAll(list);
            } else {
                listdata.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {

        new RightImageTitle(this).setTitle(R.string.ui_news_list);
        listdata = new ArrayList<NewsModel>();
        adapter = new NewsListAdapter(this, listdata);
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        ptrlv.getRefreshableView().setAdapter(adapter);
        ptrlv.setOnItemClickListener(this);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getNewsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getNewsList();
            }
        });
        getNewsList();
        // Mode BOTH turns on pull-down and pull-up, which drive the two listener methods above.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);

    }

    @Override
    public void onCancel() {
        // A cancelled request only ends the refresh animation; the data and page number are left
        // as they are.
        ptrlv.onRefreshComplete();
    }

    @Override
    protected void refreshView() {

    }

    /**
     * @Description: 获取新闻列表
     **/
    private void getNewsList() {
        // Builds the type ArrayList<NewsModel> at runtime, so the reply is parsed as a list rather
        // than as a single object.
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, NewsModel.class);
        BaseAsyncTask<ArrayList<NewsModel>> task = new BaseAsyncTask<ArrayList<NewsModel>>(this, t, InterfaceFinals.GETNEWSLIST);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appnewsservice");
        params.put("methodName", "getNewsList");
        // getUserData() is dereferenced three times here, so it must be non-null whenever a list
        // request is made.
        params.put("employeeid", getUserData().getEmployeeid());
        params.put("language ", "e");
        params.put("underwriterid", getUserData().getUnderwriterid());
        // The page number goes as text, so page 2 is sent as "2", with 20 items asked for per
        // page.
        params.put("page", page + "");
        params.put("pagesize", "20");
        params.put("sid", getUserData().getSid());
        task.execute(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into listdata, so it must match the item's position in
        // that list.
        startActivity(NewsDetailsActivity.class, listdata.get((int) id).getNewid());
    }
}
