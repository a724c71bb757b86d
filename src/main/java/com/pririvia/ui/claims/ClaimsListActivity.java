/*
 * Shows a paged list of the user's claims from the appWebClaimSearch server call, with filters for
 * claim status and report-date period, a picker for the insured person, and a button that asks the
 * server whether a new claim may be applied for. Every search goes through appWebClaimSearch, and
 * every server reply comes back to onSuccess, which branches on the request code. When the insured
 * list is still empty, a search first calls getInsuredInfo and stops; the GETINSUREDINFO reply
 * then fills the list, takes customid from the entry at position and runs the search again. The
 * filter fields, page, isEnd, position and customid are shared by these paths, and each new filter
 * resets page to 1.
 */
package com.pririvia.ui.claims;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.ClaimsAdapter;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.ClaimsModel;
import com.pririvia.obj.InsuredModel;
import com.pririvia.obj.MesModel;
import com.pririvia.obj.SelectDateModel;
import com.pririvia.obj.UserObj;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.MyLog;
import com.pririvia.util.PrefUtil;
import com.pririvia.widget.RightImageTitle;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listens for taps on the two filter bars and the apply button, and for taps on claim rows, which
 * open the detail screen.
 */
public class ClaimsListActivity extends BaseInteractActivity implements
        OnClickListener, OnItemClickListener {
    private ClaimsAdapter adapter;
    private ArrayList<ClaimsModel> listdata;
    private PullToRefreshListView ptrlv;
    private ArrayList<String> list_insured;
    private PopupWindow mPopupWindow = null;
    private ImageView im_line;
    private LinearLayout ll_time, ll_type;
    private TextView tv_time, tv_type;
    private ArrayList<String> list_time, list_type;
    private RightImageTitle title;
    /**
     * Index into list_insured_Bean of the chosen insured person; it starts at 0 and is also passed
     * as "p" to the apply screen.
     */
    private int position = 0;
    /**
     * Tells the GETINSUREDINFO handler what to do next: true (set by appWebClaimSearch) continues
     * with a search, false (set by the title button) opens the picker.
     */
    private boolean isrefresh = false;
    /**
     * 保单客户号
     */
    private String customid = "";
    /**
     * 关联申请号码
     */
    private String olclaimno = "";
    /**
     * 理赔号码
     */
    private String claimno = "";
    /**
     * 被保人生日
     */
    private String birthday = "";
    /**
     * 理赔状态
     */
    private String status = "";
    /**
     * 报案日期之前 月份条件
     */
    private String monthnum = "12";
    /**
     * 报案日期开始日期
     */
    private String startdate = "";
    /**
     * 报案日期结束日期
     */
    private String enddate = "";
    /**
     * 来源渠道
     */
    private String comefrom = "";
    private TextView tv_apply;
    /**
     * Kept in the same order as list_insured, so index i in the picker popup is bean i.
     */
    private ArrayList<InsuredModel> list_insured_Bean;
    /**
     * Set when the last page held fewer than pagesize rows; pull-up then shows a toast instead of
     * sending a request.
     */
    private boolean isEnd;
    /**
     * 1-based page number sent to the server; pull-up increments it and every new filter or
     * pull-down sets it back to 1.
     */
    private int page = 1;
    private int pagesize = 10;

    public ClaimsListActivity() {
        super(R.layout.act_claims_list);
    }

    @SuppressLint("NewApi")
    @Override
    public void onSuccess(BaseModel res) {
        // A success flag of "f", in any case, means the call failed: the server message is shown
        // and the reply is dropped.
        if (res.getSuccess().equalsIgnoreCase("f")) {
            showToast(res.getError_msg());
            return;
        } else {
            Log.e("---->", "onSuccess: " + new Gson().toJson(res));
            if (res.getRequest_code() == InterfaceFinals.APPWEBCLAIMSEARCH) {
                // The cast matches the Type built in appWebClaimSearch, which has Gson parse the
                // result as ArrayList<ClaimsModel>.
                ArrayList<ClaimsModel> data = (ArrayList<ClaimsModel>) res.getResult();
                if (data != null) {
                    // Page 1 replaces the rows and later pages append to them, so a pull-down
                    // never duplicates rows.
                    if (page == 1) {
                        listdata.clear();
                    }
                    // With pagesize 10, a reply of 7 rows sets isEnd; a full reply of 10 rows
                    // means more may exist, so both pull directions stay enabled.
                    if (data.size() < pagesize) {
                        isEnd = true;
                    } else {
                        isEnd = false;
                        ptrlv.setMode(Mode.BOTH);
                    }
                    listdata.addAll(data);
                    adapter.notifyDataSetChanged();
                    // Only a first page starts again at the top; a later page is appended below
                    // the rows the user scrolled to.
                    if (page == 1) {
                        ptrlv.setAdapter(adapter);
                    }

                } else {
                    showToast(res.getError_msg());
                    return;
                }
            } else {
                if (res.getRequest_code() == InterfaceFinals.GETINSUREDINFO) {
                    ArrayList<InsuredModel> data = (ArrayList<InsuredModel>) res.getResult();
                    if (data != null && data.size() != 0) {
                        list_insured_Bean.clear();
                        list_insured_Bean.addAll(data);
                        list_insured.clear();
                        for (InsuredModel i : list_insured_Bean) {
                            // The label joins the two name getters with no separator, and the loop
                            // keeps list_insured index-aligned with list_insured_Bean.
                            list_insured.add(i.getInsuredename()
                                    + i.getInsuredcname());
                        }
                        // A search was waiting for this list: the insured person at position (0 on
                        // first load) becomes customid and the search reruns, now past its
                        // empty-list check.
                        if (isrefresh) {
                            customid = list_insured_Bean.get(position)
                                    .getCustomid();
                            appWebClaimSearch();
                        } else {
                            popInsuredInfo();
                        }


                    } else if (data != null && data.size() == 0) {
                        // An empty insured list only shows a toast, so no claim search is sent in
                        // this case.
                        showToast(R.string.no_data);
                        return;
                    } else {
                        showToast(res.getError_msg());
                        return;
                    }
                } else if (res.getRequest_code() == InterfaceFinals.GETMES) {
                    Log.e("=======", "onSuccess: " + res.getResult().toString());
                    // Only an exact "Y" allows applying; the apply screen gets the chosen index
                    // and the whole insured list and returns with request code 1.
                    if (TextUtils.equals("Y", ((MesModel) res.getResult()).getIsAllowApply())) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("p", position);
                        Log.e("M_", "位置" + position);
                        map.put("insured", list_insured_Bean);
                        Log.e("mx_", "我的" + list_insured_Bean);
                        startActivityForResult(
                                ApplyForCliamsActivity.class, map, 1);
                    } else {
                        showToast(R.string.ui_applicate_claim);
                    }

                }
            }
        }
    }

    @Override
    protected void getData() {
        // The first load goes through the same search path, so it also fetches the insured list
        // first when that list is empty.
        appWebClaimSearch();
    }

    @Override
    protected void findView() {


        list_insured = new ArrayList<String>();
        list_insured_Bean = new ArrayList<InsuredModel>();
        list_time = new ArrayList<String>();
        // The time and type string arrays are copied into lists, and the popup position indexes
        // them in onClick.
        String[] items_time_array = getResources().getStringArray(R.array.time);
        for (String str : items_time_array) {
            list_time.add(str);
        }
        list_type = new ArrayList<String>();
        String[] items_type_array = getResources().getStringArray(R.array.type);
        for (String str : items_type_array) {
            list_type.add(str);
        }
        im_line = (ImageView) findViewById(R.id.im_line);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_type = (LinearLayout) findViewById(R.id.ll_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        tv_apply.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        title = new RightImageTitle(this);
        title.setTitle(R.string.ui_claims);

        // The first tap loads the insured list and the reply opens the picker; later taps reuse
        // the cached list.
        title.setOnRightListener(R.drawable.ic_person_info,
                new OnClickListener() {

                    @SuppressLint("InflateParams")
                    @Override
                    public void onClick(View v) {
                        //点击获取被保人信息
                        if (list_insured.size() == 0 || list_insured == null) {
                            // False makes the GETINSUREDINFO reply open the picker rather than
                            // start a search.
                            isrefresh = false;
                            getInsuredInfo();
                        } else {
                            popInsuredInfo();
                        }

                    }

                });
        listdata = new ArrayList<ClaimsModel>();
        adapter = new ClaimsAdapter(ClaimsListActivity.this, listdata);
        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        // Enables both pull-down (reload page 1) and pull-up (next page).
        ptrlv.setMode(Mode.BOTH);
        ptrlv.getRefreshableView().setAdapter(adapter);
        ptrlv.getRefreshableView().setOnItemClickListener(this);
        ptrlv.setOnRefreshListener(new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                /**
                 *下拉刷新
                 */

                page = 1;
                appWebClaimSearch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                /**
                 *上拉加载更多
                 */
                if (isEnd) {

                    // No request is sent here, so the refresh indicator is closed by hand after
                    // 1000 ms.
                    showToast("没有更多！");

                    ptrlv.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            ptrlv.onRefreshComplete();
                        }
                    }, 1000);

                } else {
                    // The page is advanced before the request so the server returns the next
                    // slice; onSuccess appends it.
                    page++;
                    appWebClaimSearch();
                }
            }
        });


    }

    private void popInsuredInfo() {
        // The popup lists insured labels under the title's left image; picking one sets customid
        // and position and reloads from page 1.
        mPopupWindow = DialogUtil.getWindow(ClaimsListActivity.this, list_insured, new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                customid = list_insured_Bean.get(position)
                        .getCustomid();
                ClaimsListActivity.this.position = position;
                page = 1;
                appWebClaimSearch();
                mPopupWindow.dismiss();
            }
        }, title.getIv_left());
    }

    @Override
    public void onCancel() {
        // Stops the pull-to-refresh indicator when a request is cancelled.
        ptrlv.onRefreshComplete();

    }

    /**
     * 理赔查询主接口
     */
    private void appWebClaimSearch() {
        // Without an insured list the search can't pick a customer, so it loads that list and
        // returns; the GETINSUREDINFO reply calls this method again.
        if (list_insured == null || list_insured.size() == 0) {
            isrefresh = true;
            getInsuredInfo();
            return;
        }
        // Starts from the customid saved in preferences and uses the picked insured person's id
        // once customid is non-empty.
        String user = PrefUtil.getStringPreferences(ClaimsListActivity.this, "customid");
        if (!customid.equals("")) {
            user = customid;
        }
        // Builds the generic type ArrayList<ClaimsModel> so the task can parse a typed list.
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, ClaimsModel.class);
        BaseAsyncTask<ArrayList<ClaimsModel>> task = new BaseAsyncTask<ArrayList<ClaimsModel>>(
                ClaimsListActivity.this, t,
                InterfaceFinals.APPWEBCLAIMSEARCH);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appclaimservice");
        params.put("methodName", "appWebClaimSearch");
        params.put("customid", user);
        params.put("sid", getUserData().getSid());
        params.put("olclaimno", olclaimno);
        params.put("status", status);
        params.put("claimno", claimno);
        params.put("monthnum", monthnum);
        params.put("startdate", startdate);
        params.put("enddate", enddate);
        params.put("birthday", birthday);
        params.put("comefrom", comefrom);
        // page and pagesize go as strings like every other parameter; empty filter fields are sent
        // as empty strings.
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        task.execute(params);
        MyLog.i("style", "monthnum=" + monthnum + "startdate=" + startdate
                + "enddate=" + enddate);
    }

    @Override
    protected void refreshView() {

    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_type:
                mPopupWindow = DialogUtil.getWindow(ClaimsListActivity.this, list_type, new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entry 0 clears the status (all claims); any other entry sends its index
                        // as the code, e.g. the third entry sends "2", so the codes follow the
                        // order of R.array.type.
                        switch (position) {
                            case 0:
                                status = "";
                                break;

                            default:
                                status = position + "";
                                break;
                        }
                        tv_type.setText(list_type.get(position));
                        page = 1;
                        appWebClaimSearch();
                        mPopupWindow.dismiss();
                    }
                }, im_line);
                break;
            case R.id.tv_apply:
                //查询是否允许申请理赔
                getClaimsInfo();
                break;
            case R.id.ll_time:
                mPopupWindow = DialogUtil.getWindow(ClaimsListActivity.this, list_time, new OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Entries 0 to 3 map to 1, 3, 6 and 12 months; entry 4 opens the calendar,
                        // and monthnum is left empty so the custom dates apply.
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
                        if (position == 4) {
                            // The calendar opens with the current range and request code 2; the
                            // search then runs in onActivityResult, not here.
                            SelectDateModel s = new SelectDateModel();
                            s.setStart_date(startdate);
                            s.setEnd_date(enddate);
                            s.setIssearch(false);
                            startActivityForResult(CalendarActivity.class, s, 2);
                        } else {
                            // A fixed period clears any custom range so the two filters aren't
                            // sent together.
                            startdate = "";
                            enddate = "";
                            page = 1;
                            appWebClaimSearch();
                        }
                        // The label changes at once, even when entry 4 waits for the calendar.
                        tv_time.setText(list_time.get(position));
                        mPopupWindow.dismiss();
                    }
                }, im_line);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The row index comes from the item id cast to int, not from position, so it depends on
        // what ClaimsAdapter returns as id.
        map.put("claimno", listdata.get((int) id).getClaimNo());
        map.put("olclaimno", listdata.get((int) id).getOLClaimNo());
        startActivity(ClaimsDetailsActivity.class, map);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads from page 1; request 2 first stores the chosen dates, and request
        // 1 only triggers the reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    break;
                case 2:
                    startdate = data.getStringExtra("start_date");
                    enddate = data.getStringExtra("end_date");
                    MyLog.i("style", "startdate=" + startdate + "enddate="
                            + enddate);
                    break;
            }
            page = 1;
            appWebClaimSearch();
        }

    }


    private void getClaimsInfo() {
        // Reads the user object cached in preferences and sends its ids; the reply is handled in
        // onSuccess under GETMES.
        UserObj info = (UserObj) PrefUtil.getPreferences(ClaimsListActivity.this, "user");
        Type t = MesModel.class;
        BaseAsyncTask<MesModel> task = new BaseAsyncTask<MesModel>(
                ClaimsListActivity.this, t, InterfaceFinals.GETMES);
        HashMap<String, String> params = new HashMap<String, String>();
        // Sets the message for the task's progress dialog while the request runs.
        task.setDialogMsg(getResString(R.string.tip_commiting));
        params.put("beanName", "appclaimservice");
        params.put("methodName", "getCLaimPrompt");
        params.put("underwriterid", info.getUnderwriterid());
        params.put("subunderwriterid",
                info.getSubunderwriterid());
        params.put("employeeid", info.getEmployeeid());
        params.put("categoryid", info.getCategoryid());
        params.put("clientid", info.getClientid());
        task.execute(params);

    }

}
