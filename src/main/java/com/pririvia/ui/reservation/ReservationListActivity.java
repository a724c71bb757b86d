/*
 * Shows the signed-in member's reservations in a pull-to-refresh list that pages through a server
 * search, with popup filters for time span and status. Every load goes through
 * appReservationsList, which sends the current page index and filter fields. onSuccess appends
 * each returned page to listdata, the same list the adapter draws from. A pull down, a new filter,
 * a returned custom date range, or a cancel, detail or submit reply the adapter accepts resets to
 * the first page and clears listdata before loading. A pull up only advances the page.
 */
package com.pririvia.ui.reservation;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ReservationsListInfoObj;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.obj.TelModel;
import com.pririvia.ui.claims.CalendarActivity;
import com.pririvia.ui.reservation.adapter.ReservationListAdapter;
import com.pririvia.util.DialogUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ReservationListActivity extends BaseInteractActivity implements View.OnClickListener {

    // 页面展示数据
    private PullToRefreshListView ptrlv;
    // 页号
    private int mPageIndex;
    // 第一页页号
    private static final int FIRST_INDEX = 0;
    /**
     * Backing list shared with the adapter by reference; it accumulates every loaded page and is
     * cleared only right before a reload from the first page.
     */
    private ArrayList<ReservationsListInfoObj> listdata = new ArrayList<ReservationsListInfoObj>();
    // 展示数据集合
    private ArrayList<ReservationsListInfoObj> data;
    // 日志输出TAG
    private static final String TAG = "msh_china";
    private ReservationListAdapter adapter;
    private TextView mTvTime;
    private TextView mTvType;
    // 线性布局
    private LinearLayout mLlTime;
    private LinearLayout mLlType;
    // 图片
    private ImageView mImLine;
    // PopupWindow展示数据
    private ArrayList<String> mTime;
    private ArrayList<String> mType;
    // 时间
    private String monthnum = "3";
    /**
     * Custom range bounds; empty unless the calendar returned dates, and cleared again when a
     * fixed span is picked.
     */
    private String start_date = "";
    private String end_date = "";
    /**
     * Status filter sent to the server; empty means all statuses, otherwise it holds the type
     * popup position as text.
     */
    private String prestatus = "";
    private PopupWindow mPopupWindow = null;
    private TextView mTvReservationApplication;
    /**
     * Phone list read from the launching intent and handed to the adapter.
     */
    private ArrayList<TelModel> list_tel;

    public ReservationListActivity() {
        super(R.layout.act_reservations_list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(BaseModel res) {
        Log.i(TAG, "onSuccess");
        /**
         * 判断是否请求成功
         */
        if (res.getSuccess().equalsIgnoreCase("f")) {
            showToast(res.getError_msg());
        } else {

            /**
             * 判断请求操作类型
             */

            switch (res.getRequest_code()) {
                // 请求预约集合
                case APP_RESERVATION_LIST:
                    // The result was parsed with the list type built in appReservationsList, so it
                    // can be cast straight to the row list.
                    data = (ArrayList<ReservationsListInfoObj>) res.getResult();
                    /**
                     * 展示数据list中是否有值
                     */
                    if (data != null && !data.isEmpty()) {

                        // Appending rather than replacing keeps earlier pages; on an empty page
                        // only a toast is shown and mPageIndex stays advanced, so the next pull up
                        // asks for the page after it.
                        listdata.addAll(data);
                    } else {
                        showToast(getResources().getString(R.string.load_empty));
                    }
                    // Runs in both branches so the list redraws after every list reply.
                    adapter.notifyDataSetChanged();
                    break;
                // 取消预约
                case APP_RESERVATION_CANCEL:
                    // The adapter decides whether the reply succeeded; on true the list is rebuilt
                    // from the first page so the changed reservation shows its new state.
                    if (adapter.onSuccess(res)) {
                        mPageIndex = FIRST_INDEX;
                        listdata.clear();
                        appReservationsList();
                    }
                    break;
                // 预约详情
                case RESERVATIONDETAIL:
                    if (adapter.onSuccess(res)) {
                        mPageIndex = FIRST_INDEX;
                        listdata.clear();
                        appReservationsList();
                    }
                    break;
                // 提交预约
                case SUBMIT_RESERVATION:
                    if (adapter.onSuccess(res)) {
                        mPageIndex = FIRST_INDEX;
                        listdata.clear();
                        appReservationsList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getData() {
        // 电话列表
        list_tel = (ArrayList<TelModel>) getIntent().getExtras().getSerializable("data");

        // The first load starts from page zero with no rows.
        mPageIndex = FIRST_INDEX;
        listdata.clear();
        appReservationsList();
    }

    @Override
    protected void findView() {
        new RightImageTitle(this).setTitle(R.string.ui_reservations);

        // 时间选择
        mLlTime = (LinearLayout) findViewById(R.id.ll_time);
        mLlTime.setOnClickListener(this);
        mLlType = (LinearLayout) findViewById(R.id.ll_type);
        mLlType.setOnClickListener(this);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvType = (TextView) findViewById(R.id.tv_type);

        // 图片
        mImLine = (ImageView) findViewById(R.id.im_line);
        // 申请预约
        mTvReservationApplication = (TextView) findViewById(R.id.tv_reservation_application);
        mTvReservationApplication.setOnClickListener(this);

        // 上拉下拉
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        // BOTH enables pull down to reload and pull up to fetch the next page.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        // 展示数据
        adapter = new ReservationListAdapter(this, listdata, list_tel);
        // The adapter keeps listdata itself, so later addAll and clear calls on it change what is
        // shown once notifyDataSetChanged runs.
        ptrlv.getRefreshableView().setAdapter(adapter);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down drops all loaded pages and starts over from page zero with the current
                // filters.
                mPageIndex = FIRST_INDEX;
                listdata.clear();
                appReservationsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载下一页数据
                mPageIndex = mPageIndex + 1;
                appReservationsList();
            }
        });

        // 时间集合
        mTime = new ArrayList<String>();
        // Order matters: the position picked from this list selects the monthNum value in
        // showPopupWindow, and the fifth entry opens the calendar.
        mTime.add(getResources().getString(R.string.ui_in_a_month));
        mTime.add(getResources().getString(R.string.ui_in_three_months));
        mTime.add(getResources().getString(R.string.ui_in_six_months));
        mTime.add(getResources().getString(R.string.ui_in_a_year));
        mTime.add(getResources().getString(R.string.ui_time_custom));
        // 类型集合
        mType = new ArrayList<String>();
        // The position in this list is sent as the status code, so entry 0 means all and entry 3
        // sends "3".
        mType.add(getResources().getString(R.string.ui_all));
        mType.add(getResources().getString(R.string.ui_aut_pending));
        mType.add(getResources().getString(R.string.ui_reservations_processing));
        mType.add(getResources().getString(R.string.ui_reservations_appointment_completed));
        mType.add(getResources().getString(R.string.ui_reservations_treatment_completed));
        mType.add(getResources().getString(R.string.ui_reservations_feedback_completed));
        mType.add(getResources().getString(R.string.ui_reservations_appointment_closed));

    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Stops the pull-to-refresh indicator when a request is cancelled.
        ptrlv.onRefreshComplete();
    }

    @Override
    protected void refreshView() {

    }

    /**
     * 获取预约列表集合
     */
    private void appReservationsList() {
        Log.d(TAG, "load data");
        // 设置参数类型
        final Type type = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ReservationsListInfoObj.class);
        BaseAsyncTask<ArrayList<ReservationsListInfoObj>> task = new BaseAsyncTask<ArrayList<ReservationsListInfoObj>>(this, type,
                InterfaceFinals.APP_RESERVATION_LIST);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", getUserData().getEmployeeid());
        Log.d("hahah__", "memberId"+getUserData().getEmployeeid());
        // The page index and the size of 20 pick which slice comes back; the filter fields are
        // sent as they stand, empty strings included.
        params.put("pageIndex", String.valueOf(mPageIndex));
        params.put("pageSize", "20");
        params.put("startDate", start_date);
        params.put("endDate", end_date);
        params.put("monthNum", monthnum);
        params.put("status", prestatus);
        // beanName and methodName name the server operation this request calls.
        params.put("beanName", "AppAppointService");
        params.put("methodName", "appWebAppointSearch");

        Log.i(TAG, params.toString());
        task.execute(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_type:
                showPopupWindow(mType, 2);
                break;
            case R.id.ll_time:
                showPopupWindow(mTime, 1);
                break;
            
            case R.id.tv_reservation_application:
                // 申请预约
                Intent intent = new Intent(this, ApplyAppointmentActivity.class);
                // Request code 2 has no branch in onActivityResult, so returning from this screen
                // does not reload the list here.
                startActivityForResult(intent, 2);
                break;

            default:
                break;
        }
    }

    /**
     * 显示展示ＰopupWindow
     *
     * @param mList
     * @param number 1 时间过滤, 2 类型过滤
     */
    public void showPopupWindow(ArrayList<String> mList, final int number) {
        // The popup is built anew on each call and kept in mPopupWindow so the item listener can
        // close it.
        mPopupWindow = DialogUtil.getWindow(this, mList, new AdapterView.OnItemClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                boolean ishasnetdata = true;
                switch (number) {
                    case 1:
                        // 时间过滤
                        mTvTime.setText(mTime.get(position));
                        // Cleared first so the custom choice, which matches no case below, sends
                        // an empty month count.
                        monthnum = "";
                        switch (position) {
                            case 0:
                                monthnum = "1";
                                break;
                            case 1:
                                monthnum = "3";
                                break;
                            case 2:
                                monthnum = "6";
                                break;
                            case 3:
                                monthnum = "12";
                                break;
                        }
                        // Custom range: the calendar opens with the current dates under request
                        // code 1 and nothing loads now; onActivityResult loads once dates come
                        // back.
                        if (position == 4) {
                            SelectDateModel selectDateModel = new SelectDateModel();
                            selectDateModel.setStart_date(start_date);
                            selectDateModel.setEnd_date(end_date);
                            selectDateModel.setIssearch(false);
                            startActivityForResult(CalendarActivity.class, selectDateModel, 1);
                            ishasnetdata = false;
                        } else {
                            // A fixed span drops any earlier custom range so only monthNum
                            // applies.
                            start_date = "";
                            end_date = "";
                        }
                        break;
                    case 2:
                        // 类型过滤
                        if (position == 0) {
                            prestatus = "";
                        } else {
                            // For example, position 2 sets status "2".
                            prestatus = position + "";
                        }
                        mTvType.setText(mType.get(position));
                        break;
                }
                mPopupWindow.dismiss();

                // Any selection that loads restarts paging, so results from an old filter are never
                // mixed with new ones. The custom range keeps the shown rows until the calendar
                // returns its dates.
                if (ishasnetdata) {
                    mPageIndex = FIRST_INDEX;
                    listdata.clear();
                    appReservationsList();
                }
            }
        }, mImLine);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A calendar closed without RESULT_OK leaves the dates and the empty monthnum as they were
        // and loads nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    start_date = data.getStringExtra("start_date");
                    end_date = data.getStringExtra("end_date");
                    // Same reset as a filter change, so rows from the old range are dropped before
                    // the new range loads.
                    mPageIndex = FIRST_INDEX;
                    listdata.clear();
                    appReservationsList();
                    break;
                default:
                    break;
            }
        }
    }
}
