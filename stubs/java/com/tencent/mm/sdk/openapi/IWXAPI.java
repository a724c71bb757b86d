// Stand-in for IWXAPI of the WeChat SDK, old package (com.tencent.mm.sdk.openapi), which no registry serves.
// The behaviour of the stand-in is described in WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
