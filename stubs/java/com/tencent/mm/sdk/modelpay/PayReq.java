// Stand-in for PayReq of the WeChat SDK, old package (com.tencent.mm.sdk.modelpay), which no registry serves:
// a payment request (type 5) with the fields the merchant server signs.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return 5;
	}
}
