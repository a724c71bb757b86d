/*
 * Carries one insured person's identity data as five strings tied to a contract number. Each field
 * is read and written only through its own getter and setter. The setters store whatever string
 * they get, null included, with no checks. It has the same fields as MemberBasicInfo, but neither
 * class extends the other.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class InsuredModel implements Serializable{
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
