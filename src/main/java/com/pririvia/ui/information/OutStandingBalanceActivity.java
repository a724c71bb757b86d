/*
 * Shows the user's unpaid balances and their payment records in one pull-to-refresh list, swapping
 * adapters between two tabs. On the unpaid tab, ticking rows keeps a running total_price of their
 * OBSurplus amounts, and the check-all icon shows whether every row is ticked. Paying joins the
 * ticked rows' IDs, claim numbers and dates into comma-separated strings and requests an order ID.
 * A reply with an ID opens the pay-way screen with that ID and the displayed total. All network
 * replies come back through onSuccess, where the request code picks the branch, and the record tab
 * is fetched 20 rows per page.
 */
package com.pririvia.ui.information;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.adapter.BalancePayRecordAdapter;
import com.pririvia.adapter.BalanceWaitPayAdapter;
import com.pririvia.adapter.OnCustomListener;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.OBSearchsModel;
import com.pririvia.obj.OdersIdModel;
import com.pririvia.obj.PayRecordModel;
import com.pririvia.obj.WaitPayModel;
import com.pririvia.util.DialogUtil;
import com.pririvia.util.NumUtil;
import com.pririvia.util.StrParseUtil;
import com.pririvia.widget.RightImageTitle;
import com.pririvia.wxpay.Constants;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/*未结清余额 UI*/
public class OutStandingBalanceActivity extends BaseInteractActivity implements View.OnClickListener {
    private TextView tv_wait_pay, tv_pay_record, tv_total_money, tv_pay;
    private PullToRefreshListView ptrlv;
    private ImageView iv_check_all;
    private LinearLayout ll_bottom;

    private BalanceWaitPayAdapter waitPayAdapter;
    private BalancePayRecordAdapter payRecordAdapter;

    private ArrayList<WaitPayModel> waitPayList;
    private ArrayList<PayRecordModel> payRecordList;

    private DecimalFormat df;
    /**
     * Current tab: 1 for unpaid balances, 2 for payment records. showType sets it, and pull-down
     * reads it to choose which list to reload.
     */
    private int type;
    /**
     * Sum of the OBSurplus of every ticked unpaid row. Row taps update it step by step, check-all
     * recomputes it, and every reload of the unpaid list resets it to 0.
     */
    private double total_price = 0;
    /**
     * 1-based page of payment records. It is reset to 1 on a pull-down or on a switch to the
     * record tab, and raised by one on each pull-up.
     */
    private int page = 1;

    public OutStandingBalanceActivity() {
        super(R.layout.act_outstanding_balance);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void refreshView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        showType(1);
    }

    @Override
    protected void findView() {
        // Exposes this instance through a static field of the payment Constants class.
        Constants.outstandingbanlance = this;
        df = new DecimalFormat("0.00");
        tv_wait_pay = (TextView) this.findViewById(R.id.tv_left);
        tv_pay_record = (TextView) this.findViewById(R.id.tv_right);
        tv_total_money = (TextView) this.findViewById(R.id.tv_total_money);
        tv_pay = (TextView) this.findViewById(R.id.tv_pay);
        iv_check_all = (ImageView) this.findViewById(R.id.iv_check_all);
        ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);

        RightImageTitle title = new RightImageTitle(this);
        title.setTitle(R.string.ui_outstanding_balance);

        tv_wait_pay.setText(R.string.ui_wait_pay);
        tv_pay_record.setText(R.string.ui_pay_record);
        tv_wait_pay.setOnClickListener(this);
        tv_pay_record.setOnClickListener(this);

        tv_pay.setOnClickListener(this);
        iv_check_all.setOnClickListener(this);

        waitPayList = new ArrayList<WaitPayModel>();
        payRecordList = new ArrayList<PayRecordModel>();
        waitPayAdapter = new BalanceWaitPayAdapter(this, waitPayList);
        payRecordAdapter = new BalancePayRecordAdapter(this, payRecordList);

        // The adapter reports taps on a row's tick box and on its details link, along with the row
        // position.
        waitPayAdapter.setOnCustomListener(new OnCustomListener() {
            @Override
            public void onCustomerListener(View v, int position) {
                switch (v.getId()) {
                    case R.id.iv_check:
                        //计算应付款
                        if (!waitPayList.get(position).isIscheck()) {
                            waitPayList.get(position).setIscheck(true);
                            // Ticking adds this row's amount; for example, ticking rows of 12.50
                            // and then 7.25 gives 19.75.
                            total_price += StrParseUtil.parseDouble(waitPayList.get(position).getOBSurplus());
                            // Assumes every row is ticked, then clears the icon at the first
                            // unticked row found.
                            iv_check_all.setSelected(true);//选择全部
                            for (WaitPayModel m : waitPayList) {
                                if (!m.isIscheck()) {
                                    iv_check_all.setSelected(false);
                                    break;//操作后设置不是全部选中
                                }
                            }
                        } else {
                            waitPayList.get(position).setIscheck(false);
                            // Once any row is unticked, the rows can no longer all be ticked.
                            iv_check_all.setSelected(false);//取消全部选择
                            total_price -= StrParseUtil.parseDouble(waitPayList.get(position).getOBSurplus());
                        }

                        // The double goes to NumUtil as its String form, such as "19.75", for
                        // display.
                        tv_total_money.setText(NumUtil.getFormatedNumString(total_price + ""));
                        waitPayAdapter.notifyDataSetChanged();
                        break;
                    case R.id.tv_view_details:
                        // These keys match the ones OutStandingBalanceDetailsActivity.getData
                        // reads from the "data" extra.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("claimNo", waitPayList.get(position).getClaimNo());
                        map.put("obids", waitPayList.get(position).getOBID());
                        startActivity(OutStandingBalanceDetailsActivity.class, map);
                        break;
                }

            }
        });

        ptrlv = (PullToRefreshListView) findViewById(R.id.ptrlv);
        // The unpaid adapter is attached first; showType swaps adapters later.
        ptrlv.getRefreshableView().setAdapter(waitPayAdapter);
        ptrlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down starts again from page 1 and reloads whichever tab is showing.
                page = 1;
                if (type == 1) {
                    getOBSerach();
                } else {
                    getOBhexiaoRecord();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up is only enabled in mode BOTH, which showType sets only for the record
                // tab, so this always fetches the next page of records.
                page++;
                getOBhexiaoRecord();
            }
        });

        showType(1);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Page 1 replaces the record rows and later pages append. A null or empty page leaves the
        // current rows as they are.
        if (res.getRequest_code() == InterfaceFinals.OBHEXIAORECORD) {
            ArrayList<PayRecordModel> list = (ArrayList<PayRecordModel>) res.getResult();
            if (list != null && list.size() != 0) {
                if (page == 1) {
                    payRecordList.clear();
                    payRecordList.addAll(list);
                } else {
                    payRecordList.addAll(list);
                }
            }
            payRecordAdapter.notifyDataSetChanged();
        } else if (res.getRequest_code() == InterfaceFinals.OBSERACH) {
            // A reload drops any selection: the total returns to 0 and the check-all icon is
            // cleared, so the display matches the new rows.
            OBSearchsModel data = (OBSearchsModel) res.getResult();
            // An empty list (everything paid) clears the rows too.
            if (data.getOBSearchs() != null) {
                waitPayList.clear();
                waitPayList.addAll(data.getOBSearchs());
                waitPayAdapter.notifyDataSetChanged();
                total_price = 0.00;
                tv_total_money.setText(NumUtil.getFormatedNumString(total_price + ""));
                iv_check_all.setSelected(false);
            }
        } else if (res.getRequest_code() == InterfaceFinals.CHECK_ORDER_ID) {
            // The order ID and the total as shown on screen are passed on. A reply without an ID
            // opens nothing.
            OdersIdModel data = (OdersIdModel) res.getResult();
            if (data != null && !TextUtils.isEmpty(data.getOrderId())) {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("orderId", data.getOrderId());
                hashMap.put("totalMoney", tv_total_money.getText().toString());
                startActivity(SelectPayWayActivity.class, hashMap);
            }
        }
    }

    @Override
    public void onCancel() {
        ptrlv.onRefreshComplete();
    }

    @Override
    public void onFail(BaseModel res) {
        //  包含已支付  Contains paid OB
        if (res.getRequest_code() == InterfaceFinals.CHECK_ORDER_ID && mLocale == Locale.ENGLISH
                && res.getError_msg().contains("包含已支付")) {
            showToast("Contains paid OB");
        } else {
            // Every other failure, or this one in another locale, goes to the base handler.
            super.onFail(res);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check_all:
                // Selecting all rebuilds the total from scratch over every row, so earlier single
                // ticks are not counted twice; for example, rows of 10.00 and 5.50 give 15.50.
                if (!iv_check_all.isSelected()) {
                    iv_check_all.setSelected(true);
                    total_price = 0.00;
                    for (WaitPayModel m : waitPayList) {
                        total_price += StrParseUtil.parseDouble(m.getOBSurplus());
                        m.setIscheck(true);
                    }
                } else {
                    // Clearing all sets the total straight to 0 instead of subtracting row by row.
                    total_price = 0.00;
                    iv_check_all.setSelected(false);
                    for (WaitPayModel m : waitPayList) {
                        m.setIscheck(false);
                    }
                }
                tv_total_money.setText(NumUtil.getFormatedNumString(total_price + ""));
                waitPayAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_pay:
                // Compared in cents: ticking and unticking fractional amounts can leave a tiny
                // remainder in total_price with nothing ticked.
                if (Math.round(total_price * 100) == 0) {
                    // No claim is selected, so the user gets an alert whose only button closes it.
                    DialogUtil.getAlertDialog(this, getResources().getString(R.string.ui_select_cliams), getResources().getString(R.string.ui_comfirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return;
                }
                // Builds the comma lists from the ticked rows in list order, so entry i of each
                // list belongs to the same row.
                StringBuffer obids = new StringBuffer();
                StringBuffer nums = new StringBuffer();
                StringBuffer claimDates = new StringBuffer();
                for (WaitPayModel m : waitPayList) {
                    if (m.isIscheck()) {
                        obids.append(m.getOBID()).append(",");
                        nums.append(m.getClaimNo()).append(",");
                        claimDates.append(m.getClaimDate()).append(",");
                    }
                }
                // substring(0, length - 1) drops the trailing comma, so "A,B," becomes "A,B". This
                // needs at least one ticked row to reach this point.
                Multiorder(obids.substring(0, obids.length() - 1), nums.substring(0, nums.length() - 1),
                        claimDates.substring(0, claimDates.length() - 1));

                break;

            case R.id.tv_left:
                showType(1);
                break;

            case R.id.tv_right:
                showType(2);
                break;

        }
    }

    /**
     * Both tab labels are cleared before the chosen one is highlighted. The matching adapter is
     * attached, its data is fetched, the pull mode is set and the bottom pay bar is shown or
     * hidden.
     */
    private void showType(int type) {
        this.type = type;
        tv_wait_pay.setSelected(false);
        tv_pay_record.setSelected(false);
        switch (type) {
            case 1:
                tv_wait_pay.setSelected(true);
                ptrlv.getRefreshableView().setAdapter(waitPayAdapter);
                getOBSerach();
                ptrlv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                ll_bottom.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_pay_record.setSelected(true);
                ptrlv.getRefreshableView().setAdapter(payRecordAdapter);
                // The record tab always starts from its first page.
                page = 1;
                getOBhexiaoRecord();
                ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
                ll_bottom.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * 获取获取订单号  第三方支付
     */
    private void Multiorder(String parameterObids, String claimNos, String claimDates) {
        // Sends the ticked rows to the server's checkpay method. The reply comes back to onSuccess
        // under CHECK_ORDER_ID.
        Type t = OdersIdModel.class;
        BaseAsyncTask<OdersIdModel> task = new BaseAsyncTask<OdersIdModel>(this, t,
                InterfaceFinals.CHECK_ORDER_ID, true);
        task.setDialogMsg(getString(R.string.order_creating));
        // Today's date in yyyy-MM-dd format is used only when the joined claim dates are empty.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String currentDate = formatter.format(curDate);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appobservice");
        params.put("methodName", "checkpay");
        params.put("employeeid", getUserData().getEmployeeid());
        params.put("sid", getUserData().getSid());
        params.put("obids", parameterObids);
        params.put("nums", claimNos);
        if (claimDates != null && !claimDates.equals("")) {
            params.put("claimDates", claimDates);
        } else {
            params.put("claimDates", currentDate);
        }
        params.put("page", page + "");
        params.put("pagesize", 20 + "");
        task.execute(params);
    }

    private void getOBhexiaoRecord() {
        // Builds the generic type ArrayList<PayRecordModel> so the reply parses into the typed
        // list that onSuccess casts to.
        Type t = com.google.gson.internal.$Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, PayRecordModel.class);
        BaseAsyncTask<ArrayList<PayRecordModel>> task = new BaseAsyncTask<ArrayList<PayRecordModel>>(this, t, InterfaceFinals.OBHEXIAORECORD);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appobservice");
        params.put("methodName", "OBhexiaoRecord");
        params.put("employeeid", getUserData().getEmployeeid());
        params.put("sid", getUserData().getSid());
        params.put("page", page + "");
        params.put("pagesize", 20 + "");
        task.execute(params);

    }

    /**
     * Sends no page parameters and fetches the unpaid list as a whole, which onSuccess puts in
     * place of the current rows.
     */
    private void getOBSerach() {
        Type t = OBSearchsModel.class;
        BaseAsyncTask<OBSearchsModel> task = new BaseAsyncTask<OBSearchsModel>(this, t,
                InterfaceFinals.OBSERACH);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("beanName", "appobservice");
        params.put("methodName", "OBSerach");
        params.put("sid", getUserData().getSid());
        params.put("employeeid", getUserData().getEmployeeid());
        task.execute(params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK reply with request code 1 reloads the unpaid list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            showType(1);
        }
    }

}
