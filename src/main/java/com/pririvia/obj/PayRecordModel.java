/*
 * Holds one payment record: a record number, the linked receipt and bill numbers, the amount,
 * currency, payment method and several dates. All values are strings, including the amount and the
 * dates. The class neither parses numbers nor checks date formats, and it does not check that one
 * date falls after another. Setters are grouped before getters, but each pair still reads and
 * writes one single field.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class PayRecordModel implements Serializable {
    private String acskey; //关联回执号
    private String adddate; //实缴时间
    private String claimno; //账单号
    private String claimDate; //账单日期
    private String currency; // 币种
    private String employeeid; //交款备注
    private String makedate; // 到帐时间
    private String obid; //记录号
    /**
     * The amount is text, so sums or comparisons need parsing outside this class, and that is
     * where non-numeric text would first be noticed.
     */
    private String obsurplus; // 交款金额
    /**
     * Any string can be stored, and values outside the listed codes are not rejected.
     */
    private String paymethod; // 交款类型(C=现金,BT=银行转账,CTT=电汇,MC=信用卡)
    private String verificationdate; //核销时间

    public String getClaimDate() {
        return claimDate;
    }
    public void setClaimDate(String claimDate) {
        this.claimDate = claimDate;
    }
    public void setObid(String obid) {
        this.obid = obid;
    }

    public void setVerificationdate(String verificationdate) {
        this.verificationdate = verificationdate;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public void setMakedate(String makedate) {
        this.makedate = makedate;
    }

    public void setClaimno(String claimno) {
        this.claimno = claimno;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public void setPaymethod(String paymethod) {
        this.paymethod = paymethod;
    }

    public void setAcskey(String acskey) {
        this.acskey = acskey;
    }

    public void setObsurplus(String obsurplus) {
        this.obsurplus = obsurplus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getObid() {
        return obid;
    }

    public String getVerificationdate() {
        return verificationdate;
    }
    public String getEmployeeid() {
        return employeeid;
    }
    public String getMakedate() {
        return makedate;
    }
    public String getClaimno() {
        return claimno;
    }
    public String getAdddate() {
        return adddate;
    }
    public String getPaymethod() {
        return paymethod;
    }
    public String getAcskey() {
        return acskey;
    }
    public String getObsurplus() {
        return obsurplus;
    }

    public String getCurrency() {
        return currency;
    }
}
