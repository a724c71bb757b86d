/*
 * Read-only claim row whose fields have only getters; amount is text kept next to currency, so a
 * row without an amount still parses, and callers should check for the placeholder before treating
 * it as a number.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 理赔列表项
 */
public class ClaimsModel implements Serializable {
    private String claimNo;
    private String OLClaimNo;
    private String memberName;
    private String hospitalName;
    private String hospitalEName;
    private String amount; // "--" 表示没有金额
    private String currency;
    private String status; // 状态序号

    public String getClaimNo() {
        return claimNo;
    }

    public String getOLClaimNo() {
        return OLClaimNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalEName() {
        return hospitalEName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getStatus() {
        return status;
    }
}
