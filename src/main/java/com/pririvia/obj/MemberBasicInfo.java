/*
 * Carries an insured member's basic identity data keyed by contract number, with the same field
 * names and accessors as InsuredModel. The two classes share no supertype, so an InsuredModel
 * cannot be passed where a MemberBasicInfo is expected, and values have to be copied across one
 * setter at a time. Unset fields read back as null.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class MemberBasicInfo implements Serializable{
    private String customid;//被保险人ID
    private String grpcontno;//合同号码   InsuredCName  InsuredEName   InsuredID
    private String insuredcname;//中文名
    private String insuredename;//英文名
    private String insuredid;//被保险人证件号
    public String getCustomid() {
        return customid;
    }
    public void setCustomid(String customid) {
        this.customid = customid;
    }
    public String getGrpcontno() {
        return grpcontno;
    }
    public void setGrpcontno(String grpcontno) {
        this.grpcontno = grpcontno;
    }
    public String getInsuredcname() {
        return insuredcname;
    }
    public void setInsuredcname(String insuredcname) {
        this.insuredcname = insuredcname;
    }
    public String getInsuredename() {
        return insuredename;
    }
    public void setInsuredename(String insuredename) {
        this.insuredename = insuredename;
    }
    public String getInsuredid() {
        return insuredid;
    }
    public void setInsuredid(String insuredid) {
        this.insuredid = insuredid;
    }
}
