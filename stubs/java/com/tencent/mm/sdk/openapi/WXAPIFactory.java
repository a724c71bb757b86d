// Stand-in for WXAPIFactory of the WeChat SDK, old package (com.tencent.mm.sdk.openapi), which no registry serves.
// Sign-in and billing service: a plain stand-in that never talks to the messenger app and never reports a payment
// as made.
//
// The IWXAPI it creates:
// - registerApp(appId) returns true; isWXAppInstalled() returns true.
// - sendReq(PayReq) answers UNPAID, like the messenger app calling back: it starts the Activity
//   <context package>.wxapi.WXPayEntryActivity (FLAG_ACTIVITY_NEW_TASK) with the extras
//   EXTRA_TYPE ("wxstub_type") = 5, EXTRA_ERR_CODE ("wxstub_errCode") = -1, EXTRA_ERR_STR ("wxstub_errStr") and
//   EXTRA_TRANSACTION ("wxstub_transaction") = req.transaction, and returns true. Any other request: false.
// - handleIntent(intent, handler) reads those extras (plus EXTRA_OPEN_ID, "wxstub_openId"): for type 5 it builds a
//   PayResp (errCode missing means -1) and calls handler.onResp at once, returning true. An Intent without
//   EXTRA_TYPE, or with another type, gives false and no call.
// Nothing here answers errCode 0: only a test may craft such an Intent itself.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

	public static final String EXTRA_TYPE = "wxstub_type";
	public static final String EXTRA_ERR_CODE = "wxstub_errCode";
	public static final String EXTRA_ERR_STR = "wxstub_errStr";
	public static final String EXTRA_TRANSACTION = "wxstub_transaction";
	public static final String EXTRA_OPEN_ID = "wxstub_openId";

	private static final int TYPE_PAY = 5;

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInApi(context);
	}

	private static final class StandInApi implements IWXAPI {

		private final Context context;

		StandInApi(Context context) {
			this.context = context;
		}

		@Override
		public boolean registerApp(String appId) {
			return true;
		}

		@Override
		public boolean isWXAppInstalled() {
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			String pkg = context.getPackageName();
			Intent answer = new Intent();
			answer.setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"));
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			answer.putExtra(EXTRA_TYPE, TYPE_PAY);
			answer.putExtra(EXTRA_ERR_CODE, -1);
			answer.putExtra(EXTRA_ERR_STR, "payment is not available in this build");
			answer.putExtra(EXTRA_TRANSACTION, req.transaction);
			context.startActivity(answer);
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != TYPE_PAY) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
			resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			resp.openId = intent.getStringExtra(EXTRA_OPEN_ID);
			handler.onResp(resp);
			return true;
		}
	}
}
