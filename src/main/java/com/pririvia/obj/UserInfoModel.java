/*
 * Serializable bean holding one record of String values. Every field except conttype has a field
 * of the same name in TestObj.Result, while Result's grpPlanCode2, mainInsuredName and imgUrl have
 * no counterpart here. Values start null, and the getters return the stored reference without
 * parsing or checks, so dates, amounts and flags stay raw text. Nothing in this class fills it
 * from a Result, so any transfer between the two must be done field by field through the matching
 * accessors.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field changes that value, and previously serialized instances then fail
 * to deserialize.
 */
public class UserInfoModel implements Serializable {
    private String geographEName;
    private String accno;
    private String birthday;
    private String businesstype;
    private String cardno;
    /**
     * conttype is the one field here with no same-named counterpart in TestObj.Result.
     */
    private String conttype;
    private String cshortname;
    private String customid;
    /**
     * dentalflag, visionflag, wellnessflag and maternityflag are Strings, not booleans, so they
     * are null when unset and any test on them must compare text.
     */
    private String dentalflag;
    private String employeeid;
    /**
     * enddate, startdate and birthday are kept as text, so a caller must parse them before
     * comparing or ordering dates.
     */
    private String enddate;
    private String grpcontno;
    /**
     * incopay, outcopay and yearlimit are text too, so arithmetic needs a parse first, and a null
     * has to be handled.
     */
    private String incopay;
    private String insuredid;
    private String linkmail;
    /**
     * Only the maininsuredename spelling exists here. TestObj.Result also has a mainInsuredName
     * field, and this class has no place for that value.
     */
    private String maininsuredename;
    private String mapgrpcontno;
    private String mph;
    private String outcopay;
    private String picpath;
    private String relationship;
    private String startdate;
    private String visionflag;
    private String wellnessflag;
    private String yearlimit;
    private String planType;
    private String policyno;
    private String planName;
    private String grpPlanCode;
    private String maternityflag;
    /**
     * cardUrl is protected rather than private, so subclasses and other classes in
     * com.pririvia.obj can read and write it directly without going through setCardUrl.
     */
    protected String cardUrl;

    public String getGeographEName() {
        return geographEName;
    }

    public void setGeographEName(String geographEName) {
        this.geographEName = geographEName;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getGrpPlanCode() {
        return grpPlanCode;
    }

    public void setGrpPlanCode(String grpPlanCode) {
    }

    public String getMaternityflag() {
        return maternityflag;
    }

    public void setMaternityflag(String maternityflag) {
        this.maternityflag = maternityflag;
    }

    public String getAccno() {
        return accno;
    }

    public void setAccno(String accno) {
        this.accno = accno;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getConttype() {
        return conttype;
    }

    public void setConttype(String conttype) {
        this.conttype = conttype;
    }

    public String getCshortname() {
        return cshortname;
    }

    public void setCshortname(String cshortname) {
        this.cshortname = cshortname;
    }

    public String getCustomid() {
        return customid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getDentalflag() {
        return dentalflag;
    }

    public void setDentalflag(String dentalflag) {
        this.dentalflag = dentalflag;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getGrpcontno() {
        return grpcontno;
    }

    public void setGrpcontno(String grpcontno) {
        this.grpcontno = grpcontno;
    }

    public String getIncopay() {
        return incopay;
    }

    public void setIncopay(String incopay) {
        this.incopay = incopay;
    }

    public String getInsuredid() {
        return insuredid;
    }

    public void setInsuredid(String insuredid) {
        this.insuredid = insuredid;
    }

    public String getLinkmail() {
        return linkmail;
    }

    public void setLinkmail(String linkmail) {
        this.linkmail = linkmail;
    }

    public String getMaininsuredename() {
        return maininsuredename;
    }

    public void setMaininsuredename(String maininsuredename) {
        this.maininsuredename = maininsuredename;
    }

    public String getMapgrpcontno() {
        return mapgrpcontno;
    }

    public void setMapgrpcontno(String mapgrpcontno) {
        this.mapgrpcontno = mapgrpcontno;
    }

    public String getMph() {
        return mph;
    }

    public void setMph(String mph) {
        this.mph = mph;
    }

    public String getOutcopay() {
        return outcopay;
    }

    public void setOutcopay(String outcopay) {
        this.outcopay = outcopay;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getVisionflag() {
        return visionflag;
    }

    public void setVisionflag(String visionflag) {
        this.visionflag = visionflag;
    }

    public String getWellnessflag() {
        return wellnessflag;
    }

    public void setWellnessflag(String wellnessflag) {
        this.wellnessflag = wellnessflag;
    }

    public String getYearlimit() {
        return yearlimit;
    }

    public void setYearlimit(String yearlimit) {
        this.yearlimit = yearlimit;
    }

    /**
     * These last accessors behave like the earlier ones and work on fields declared at the top of
     * the class.
     */
    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPolicyno() {
        return policyno;
    }

    public void setPolicyno(String policyno) {
        this.policyno = policyno;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }
}
