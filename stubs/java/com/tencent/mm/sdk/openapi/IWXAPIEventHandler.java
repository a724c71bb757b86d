// Stand-in for IWXAPIEventHandler of the WeChat SDK, old package (com.tencent.mm.sdk.openapi), which no registry
// serves: receives what IWXAPI.handleIntent finds in an Intent.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
