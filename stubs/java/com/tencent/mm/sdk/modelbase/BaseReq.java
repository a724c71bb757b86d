// Stand-in for BaseReq of the WeChat SDK, old package (com.tencent.mm.sdk.modelbase), which no registry serves:
// a request the app sends.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public String transaction;
	public String openId;

	public abstract int getType();
}
