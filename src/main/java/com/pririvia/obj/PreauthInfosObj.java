/*
 * Carries one pre-authorization request as plain strings: applicant and insured names, the medical
 * institution and its contacts, dates, a diagnosis code, room and stay details, cost figures and a
 * processing status. The fields are protected, so subclasses and same-package classes may use them
 * directly and bypass the accessors. Money amounts, day counts and status codes are all text, so
 * the class does no parsing, range checks or status transitions and only stores and returns
 * values. Two fields, applayday and applyDays, each have two accessor pairs spelled with different
 * capitalization.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class PreauthInfosObj implements Serializable {
    /**
     * applayday and applyDays are separate fields despite the similar names, and setting one never
     * changes the other.
     */
    protected  String applayday;
    protected  String servType2;
    protected  String ICDCode;//ICD编码
    protected  String  PName; //申请人姓名
    protected String currency; //币种
    protected  String  applyDate; //申请日期
    protected  String	benefitType; //待遇类型
    protected  String	caseID; //使用案例id
    /**
     * Deductible, discount, security costs, self pay and total fee are separate strings and none
     * is derived from the others, so changing totleFee does not update selfPay or deductible.
     */
    protected  String	deductible; //免赔额
    protected  String	discount; //协议折扣
    protected  String	insuredName; //被保险人
    protected  String	modifyDate; //修改日期
    protected  String	notes;  //备注
    protected  String	prePath;  //附件路径
    /**
     * The status is a string, so the class accepts any text and not only the listed codes, and it
     * does not restrict which status may follow which.
     */
    protected  String	preStatus; //处理状态    0：申请中     1：已批复（同意）      2：已不予批复    3：部分同意   4：审核未通过    5: 已取消申请
    protected  String	predictDate; //预计入住日期
    protected  String	roomType;  //房间类型
    protected  String	securityCosts; //保证金费用
    protected  String	securityInDays;  //允许入住天数
    protected  String	selfPay; //自付
    protected  String	totleFee; //总费用
    protected  String cname;//医疗机构名称
    protected  String linkEmail; //联系邮箱
    protected  String linkTEL; //联系电话
     protected  String	operation;

    public String getCurrency() {
        return currency;
    }
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * getApplyDays/setApplyDays and the lowercase getapplyDays/setapplyDays further down all reach
     * the same applyDays field, so a value written through one spelling is read back through the
     * other.
     */
    public String getApplyDays() {
        return applyDays;
    }
    public void setApplyDays(String applyDays) {
        this.applyDays = applyDays;
    }

    /**
     * The lowercase getapplayday/setapplayday and the capitalized getApplayday/setApplayday just
     * below both act on the applayday field.
     */
    public String getapplayday() {
        return applayday;
    }
    public void setapplayday(String applayday) {
        this.applayday = applayday;
    }
    public String getApplayday() {
        return applayday;
    }
    public void setApplayday(String applayday) {
        this.applayday = applayday;
    }
    public String getServType2() {
        return servType2;
    }
    public void setServType2(String servType2) {
        this.servType2 = servType2;
    }
    /**
     * The field is declared between methods, but Java lets the earlier accessors use it, so moving
     * this line changes nothing.
     */
    protected  String	applyDays;  //申请天数
    public String getapplyDays() {
        return applyDays;
    }
    public void setapplyDays(String applyDays) {
        this.applyDays = applyDays;
    }
    public String getPName() {
        return PName;
    }
    public void setPName(String PName) {
        this.PName = PName;
    }
    public String getApplyDate() {
        return applyDate;
    }
    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }
    public String getBenefitType() {
        return benefitType;
    }
    public void setBenefitType(String benefitType) {
        this.benefitType = benefitType;
    }
    public String getCaseID() {
        return caseID;
    }
    public void setCaseID(String caseID) {
        this.caseID = caseID;
    }
    public String getDeductible() {
        return deductible;
    }
    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }
    public String getDiscount() {
        return discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public String getInsuredName() {
        return insuredName;
    }
    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }
    public String getModifyDate() {
        return modifyDate;
    }
    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }
    public String getNotes() {
        return notes;
    }
    public void setNotes(String notes) {
        this.notes = notes;
    }
    public String getPrePath() {
        return prePath;
    }
    public void setPrePath(String prePath) {
        this.prePath = prePath;
    }
    public String getPreStatus() {
        return preStatus;
    }
    public void setPreStatus(String preStatus) {
        this.preStatus = preStatus;
    }
    public String getPredictDate() {
        return predictDate;
    }
    public void setPredictDate(String predictDate) {
        this.predictDate = predictDate;
    }
    public String getRoomType() {
        return roomType;
    }
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }
    public String getSecurityCosts() {
        return securityCosts;
    }
    public void setSecurityCosts(String securityCosts) {
        this.securityCosts = securityCosts;
    }
    public String getSecurityInDays() {
        return securityInDays;
    }
    public void setSecurityInDays(String securityInDays) {
        this.securityInDays = securityInDays;
    }
    public String getSelfPay() {
        return selfPay;
    }
    public void setSelfPay(String selfPay) {
        this.selfPay = selfPay;
    }

    public String getCname() {
        return cname;
    }
    public void setCname(String cname) {
        this.cname = cname;
    }
    public String getLinkEmail() {
        return linkEmail;
    }
    public void setLinkEmail(String linkEmail) {
        this.linkEmail = linkEmail;
    }
    public String getLinkTEL() {
        return linkTEL;
    }
    public void setLinkTEL(String linkTEL) {
        this.linkTEL = linkTEL;
    }
    public String getICDCode() {
        return ICDCode;
    }
    /**
     * The parameter is iCDCode, which differs from the field only in case, so the unqualified
     * ICDCode on the next line resolves to the field and no this prefix is needed.
     */
    public void setICDCode(String iCDCode) {
        ICDCode = iCDCode;
    }
    public String getOperation() {
        return operation;
    }
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getTotleFee() {
        return totleFee;
    }
    public void setTotleFee(String totleFee) {
        this.totleFee = totleFee;
    }



}
