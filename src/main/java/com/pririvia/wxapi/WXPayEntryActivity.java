/*
 * Shows the WeChat Pay result for the app registered under Constants.APP_ID_SERVICE. findView
 * builds the IWXAPI and decodes the launching intent, and onNewIntent decodes any later one. Both
 * reach onResp, which maps the error code to a toast. On success, onResp closes the two activities
 * kept in Constants and opens the outstanding balance screen.
 */
package com.pririvia.wxapi;

import android.content.Intent;
import android.widget.Toast;

import com.pririvia.BaseInteractActivity;
import com.pririvia.R;
import com.pririvia.finals.InterfaceFinals;
import com.pririvia.net.BaseAsyncTask;
import com.pririvia.obj.BaseModel;
import com.pririvia.obj.PaySuccess;
import com.pririvia.ui.information.OutStandingBalanceActivity;
import com.pririvia.wxpay.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class WXPayEntryActivity extends BaseInteractActivity implements IWXAPIEventHandler {
	
	//成功返回码0；失败返回码-1；用户取消返回码-2
	
	
	private IWXAPI api;
	

	public WXPayEntryActivity() {
		super(R.layout.pay_result);
	}

	@Override
	protected void getData() {
		
	}

	@Override
	protected void findView() {
		// This is the first assignment of api; onNewIntent calls it without a null check, so it
		// needs this method to have run.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID_SERVICE);
    	api.handleIntent(getIntent(), this);
	}

	@Override
	protected void refreshView() {
		
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent makes getIntent return the one the SDK is handling now.
		setIntent(intent);
        api.handleIntent(intent, this);
		
	}

	@Override
	public void onReq(BaseReq req) {
	}
	
	private void paySucess() {
		Type returnType = PaySuccess.class;
		// Sends a pay-check request with an empty order id; its PaySuccess request code is the one
		// onSuccess tests.
		BaseAsyncTask<PaySuccess> bat = new BaseAsyncTask<PaySuccess>(this,
				returnType, InterfaceFinals.PaySuccess, true);
		bat.setDialogMsg(getString(R.string.order_creating));
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("beanName", "appobservice");
		map.put("methodName", "checkpay");
		map.put("orderid", "");
		bat.execute(map);
	}


	@Override
	public void onResp(BaseResp resp) {
		// Success closes both screens saved in Constants before opening
		// OutStandingBalanceActivity; unknown error codes fall through without a toast.
		if(resp.errCode  == 0){
			Constants.outstandingbanlance.finish();
			Constants.selectPayWayActivity.finish();
			startActivity(OutStandingBalanceActivity.class);  
			this.finish();
			Toast.makeText(this, getString(R.string.pay_successed), Toast.LENGTH_LONG).show();
		}else if(resp.errCode == -1){
			Toast.makeText(this, getString(R.string.pay_failed), Toast.LENGTH_LONG).show();
		}else if(resp.errCode == -2){
			Toast.makeText(this, getString(R.string.pay_cancel), Toast.LENGTH_LONG).show();
		}
		
		// 5: pay response type
        if (resp.getType() == 5) {
    		this.finish();
        }
		
	}

	@Override
	public void onSuccess(BaseModel res) {
		// The result is only cast to a list here; other request codes are skipped.
		if (res.getRequest_code() == InterfaceFinals.PaySuccess) {
			ArrayList datas = (ArrayList) res.getResult();
		}
	}

	

}
