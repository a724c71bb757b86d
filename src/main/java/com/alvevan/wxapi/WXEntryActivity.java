/*
 * Receives the WeChat callback intent: onCreate marks the activity finished, then still builds the
 * IWXAPI for Constants.APP_ID and passes the intent to it with this activity as the handler.
 */
package com.alvevan.wxapi;

import android.os.Bundle;

import com.pririvia.wxpay.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	
	
	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish only schedules closing, so the following lines still run in this same onCreate
		// call.
		finish();
    	// This copy uses APP_ID, while the pririvia copy uses APP_ID_SERVICE.
    	api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);

	}


}
