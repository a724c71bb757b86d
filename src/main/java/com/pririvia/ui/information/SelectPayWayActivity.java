/*
 * Runs the pay-way page: getData reads the order id and display amount from the "data" extra,
 * findView registers the page and wires the WeChat row and the pay button to one click handler,
 * and refreshView shows the amount. A tap starts a BaseAsyncTask whose reply comes back in
 * onSuccess, which copies the result map into a PayReq and sends it through the WeChat SDK.
 * refreshView needs both getData and findView to have run first.
 */
package com.pririvia.ui.information;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.internal.$Gson$Types;
import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.widget.RightImageTitle;
import com.pririvia.wxpay.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 选择支付方式（微信支付）。
 * Started by OutStandingBalanceActivity with "data" = {orderId, totalMoney (already formatted)}.
 * "Pay" asks the server for the WeChat prepay order of orderId (GETPREPAYID) and hands the signed
 * reply to WeChat as a PayReq. WeChat reports the result to WXPayEntryActivity, which on success
 * finishes this page and the balance page (through Constants.selectPayWayActivity).
 * The GETPREPAYID reply's result is a flat object with WeChat's app-pay fields:
 * appid, partnerid, prepayid, package, noncestr, timestamp, sign.
 */
public class SelectPayWayActivity extends BaseInteractActivity implements View.OnClickListener {

    private TextView tv_total_money;
    private String orderId;
    private String totalMoney;

    public SelectPayWayActivity() {
        super(R.layout.act_select_pay_way);
    }

    @Override
    protected void getData() {
        // The extra must be a HashMap<String, String>; if it is missing, data is null and the next
        // line throws NullPointerException.
        HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        orderId = data.get("orderId");
        // Shown as given; it is not recalculated or formatted here.
        totalMoney = data.get("totalMoney");
    }

    @Override
    protected void findView() {
        // A static reference overwritten on each creation, so it points at the latest instance of
        // this page.
        Constants.selectPayWayActivity = this;
        RightImageTitle title = new RightImageTitle(this);
        title.setTitle(R.string.ui_pay_way);
        tv_total_money = (TextView) findViewById(R.id.tv_total_money);
        findViewById(R.id.ll_wxpay).setOnClickListener(this);
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        tv_total_money.setText(totalMoney);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping either the WeChat row or the pay button requests a prepay order; each tap
            // starts a new request.
            case R.id.ll_wxpay:
            case R.id.tv_pay:
                getPrepayId();
                break;
            default:
                break;
        }
    }

    /**
     * 向服务器取微信预支付单
     */
    private void getPrepayId() {
        // HashMap<String, String> is passed to the task so the reply's result is read as a flat
        // string map.
        Type t = $Gson$Types.newParameterizedTypeWithOwner(null, HashMap.class, String.class, String.class);
        BaseAsyncTask<HashMap<String, String>> task = new BaseAsyncTask<HashMap<String, String>>(this, t,
                InterfaceFinals.GETPREPAYID, true);
        // Text of the progress dialog while the request runs.
        task.setDialogMsg(getString(R.string.order_creating));
        HashMap<String, String> params = new HashMap<String, String>();
        // beanName and methodName pick the server operation; employeeid and sid identify the
        // logged-in user from getUserData().
        params.put("beanName", "appobservice");
        params.put("methodName", "getPrepayId");
        params.put("employeeid", getUserData().getEmployeeid());
        params.put("sid", getUserData().getSid());
        params.put("orderid", orderId);
        task.execute(params);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Replies to other requests are ignored here.
        if (res.getRequest_code() == InterfaceFinals.GETPREPAYID) {
            HashMap<String, String> data = (HashMap<String, String>) res.getResult();
            // Without a prepayid nothing is sent to WeChat and the server's error_msg is shown
            // instead, which may itself be null.
            if (data == null || TextUtils.isEmpty(data.get("prepayid"))) {
                showToast(res.getError_msg());
                return;
            }
            // Each PayReq field is copied from the same-named key of the reply; a missing key
            // leaves that field null.
            PayReq req = new PayReq();
            req.appId = data.get("appid");
            req.partnerId = data.get("partnerid");
            req.prepayId = data.get("prepayid");
            req.packageValue = data.get("package");
            req.nonceStr = data.get("noncestr");
            req.timeStamp = data.get("timestamp");
            req.sign = data.get("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.APP_ID_SERVICE);
            // The app id is registered with WeChat before sendReq.
            api.registerApp(Constants.APP_ID_SERVICE);
            // 没有装微信时请求发不出去
            if (!api.sendReq(req)) {
                showToast(R.string.no_install_wechat);
            }
        }
    }
}
