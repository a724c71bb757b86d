/*
 * Serializable bean for one user record. It holds address and introduction texts in c/e-prefixed
 * pairs, identifier strings (employee, client, category, insured, underwriter, sub-underwriter,
 * customid, sid), names, contact text and several flags. The two primitive booleans isAuto and
 * isFirstLogin start false, while the flag-like isEmphasize and ischeckob are Strings that start
 * null. Fields are set and read through plain accessors, and no value is derived from another.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class UserObj implements Serializable {

    /**
     * Fields from here through mph are protected, so subclasses and classes in com.pririvia.obj
     * can access them directly. The four fields declared after mph are private and can only be
     * reached through accessors.
     */
    protected String caddress;
    protected String eaddress;
    protected String cintroduction;
    protected String eintroduction;
    protected String employeename;
    protected String birthday;
    protected String categoryid;
    protected String clientid;
    protected String employeeid;
    protected String flag;
    protected String grpcontno;
    protected String sid;
    protected String subunderwriterid;
    protected String underwriterid;
    protected String underwritername;
    /**
     * Because the accessors are isAuto and setAuto, JavaBeans introspection exposes this as a
     * property named auto, not isAuto.
     */
    protected boolean isAuto;
    protected String cshortname;
    protected String customid;
    protected String insuredid;
    protected String insuredname;
    /**
     * This field is spelled linkemail, while UserInfoModel and TestObj.Result use linkmail, so
     * moving the value between them needs explicit mapping.
     */
    protected String linkemail;
    protected String mph;

    /**
     * isEmphasize and ischeckob are Strings, so the getter keeps the is prefix in its name
     * (getIsEmphasize) and the bean property is isEmphasize.
     */
    private String isEmphasize;
    private String ischeckob;
    private String obnotice;
    /**
     * isFirstLogin follows the same pattern as isAuto: isFirstLogin() and setFirstLogin give the
     * bean property firstLogin, and the field defaults to false.
     */
    private boolean isFirstLogin;

    public String getCaddress() {
        return caddress;
    }

    public void setCaddress(String caddress) {
        this.caddress = caddress;
    }

    public String getEaddress() {
        return eaddress;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public String getCintroduction() {
        return cintroduction;
    }

    public void setCintroduction(String cintroduction) {
        this.cintroduction = cintroduction;
    }

    public String getEintroduction() {
        return eintroduction;
    }

    public void setEintroduction(String eintroduction) {
        this.eintroduction = eintroduction;
    }

    public String getEmployeename() {
        return employeename;
    }

    public void setEmployeename(String employeename) {
        this.employeename = employeename;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getClientid() {
        return clientid;
    }

    public void setClientid(String clientid) {
        this.clientid = clientid;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getGrpcontno() {
        return grpcontno;
    }

    public void setGrpcontno(String grpcontno) {
        this.grpcontno = grpcontno;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSubunderwriterid() {
        return subunderwriterid;
    }

    public void setSubunderwriterid(String subunderwriterid) {
        this.subunderwriterid = subunderwriterid;
    }

    public String getUnderwriterid() {
        return underwriterid;
    }

    public void setUnderwriterid(String underwriterid) {
        this.underwriterid = underwriterid;
    }

    public String getUnderwritername() {
        return underwritername;
    }

    public void setUnderwritername(String underwritername) {
        this.underwritername = underwritername;
    }


    /**
     * The method shares the name isAuto with the field, which Java permits because methods and
     * fields live in separate namespaces.
     */
    public boolean isAuto() {
        return isAuto;
    }

    /**
     * The parameter auto does not shadow the field isAuto, so the assignment needs no this
     * qualifier.
     */
    public void setAuto(boolean auto) {
        isAuto = auto;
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

    public String getInsuredid() {
        return insuredid;
    }

    public void setInsuredid(String insuredid) {
        this.insuredid = insuredid;
    }

    public String getInsuredname() {
        return insuredname;
    }

    public void setInsuredname(String insuredname) {
        this.insuredname = insuredname;
    }

    public String getLinkemail() {
        return linkemail;
    }

    public void setLinkemail(String linkemail) {
        this.linkemail = linkemail;
    }

    public String getMph() {
        return mph;
    }

    public void setMph(String mph) {
        this.mph = mph;
    }

    public String getIsEmphasize() {
        return isEmphasize;
    }

    public void setIsEmphasize(String isEmphasize) {
        this.isEmphasize = isEmphasize;
    }

    public String getIscheckob() {
        return ischeckob;
    }

    public void setIscheckob(String ischeckob) {
        this.ischeckob = ischeckob;
    }

    public String getObnotice() {
        return obnotice;
    }

    public void setObnotice(String obnotice) {
        this.obnotice = obnotice;
    }

    public boolean isFirstLogin() {
        return isFirstLogin;
    }

    public void setFirstLogin(boolean firstLogin) {
        isFirstLogin = firstLogin;
    }
}
