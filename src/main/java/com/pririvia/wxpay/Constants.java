/*
 * Holds the WeChat app ids, merchant ids and API key used by the payment code, plus two static
 * activity slots.
 */
package com.pririvia.wxpay;

import android.app.Activity;

public class Constants
{

	// APP_ID 替换为你的应用从官方网站申请到的合法appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_ID_SERVICE = "YOUR_WECHAT_SERVICE_APP_ID";

	// 商户号
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String MCH_ID_SERVICE = "YOUR_SERVICE_MCH_ID";

	// API密钥
	public static final String API_KEY = "YOUR_API_KEY";
	
	/**
	 * WXPayEntryActivity.onResp calls finish on this and on selectPayWayActivity when errCode is
	 * 0.
	 */
	public static Activity outstandingbanlance;
	public static Activity selectPayWayActivity;

}
