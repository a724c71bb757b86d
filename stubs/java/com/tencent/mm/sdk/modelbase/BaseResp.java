// Stand-in for BaseResp of the WeChat SDK, old package (com.tencent.mm.sdk.modelbase), which no registry serves:
// the answer to a request. errCode 0 is success, -1 failure, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();
}
