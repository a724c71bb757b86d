/*
 * Holds a response envelope: text status fields (success, error, request_code, error_msg), a
 * command and info string, and one nested Result record with card, policy, plan, date, copay,
 * limit and flag values. Every value is a String, including the ones named like flags or dates, so
 * callers must compare and parse text themselves. Data goes in through the setters. The outer
 * object hands out its Result by reference, and readers then call the Result getters. No method
 * checks, converts or links one field to another.
 */
package com.pririvia.obj;

/**
 * Unlike the other models in this package, neither this class nor its nested Result implements
 * Serializable, so neither can go through Java object serialization as written. Equality is not
 * overridden, so two envelopes with the same field values are still unequal under equals.
 */
public class TestObj {

    /**
     * success is a String, not a boolean, so a success test has to compare text, and the field
     * stays null until setSuccess is called.
     */
    private String success;
    private String error;
    /**
     * JavaBeans introspection derives the property names request_code and error_msg from the
     * underscore accessors getRequest_code and getError_msg, keeping the underscores.
     */
    private String request_code;
    private String error_msg;
    private String command;
    /**
     * result is the only non-String field. It is null until setResult stores a Result, so a caller
     * must check getResult for null before calling any nested getter.
     */
    private Result result;
    private String info;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getRequest_code() {
        return request_code;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Returns the stored Result itself rather than a copy, so changes made later through its
     * setters are visible through this envelope.
     */
    public Result getResult() {
        return result;
    }

    /**
     * Stores the given reference as is. Passing null removes the nested record.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Because this class is static nested, a Result can be built with new TestObj.Result() without
     * an outer instance and filled before it is handed to setResult. Every field starts as null
     * and stays null until its own setter runs.
     */
    public static class Result {

        private String grpPlanCode;
        /**
         * The flag-like fields maternityflag, wellnessflag, visionflag and dentalflag hold text,
         * not booleans. Nothing here restricts them to particular values.
         */
        private String maternityflag;
        private String employeeid;
        private String businesstype;
        private String accno;
        /**
         * enddate, startdate and birthday are plain strings, so ordering or comparing dates needs
         * parsing by the caller.
         */
        private String enddate;
        private String policyno;
        private String startdate;
        private String cardno;
        private String insuredid;
        private String relationship;
        /**
         * incopay, outcopay and yearlimit are also text, so any arithmetic on them needs a parse
         * first.
         */
        private String incopay;
        private String outcopay;
        private String yearlimit;
        private String wellnessflag;
        private String visionflag;
        private String dentalflag;
        private String grpcontno;
        private String geographEName;
        /**
         * grpPlanCode2 is a separate field from grpPlanCode, and setting one never changes the
         * other.
         */
        private String grpPlanCode2;
        private String customid;
        private String linkmail;
        private String picpath;
        private String cshortname;
        private String mph;
        private String birthday;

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

        /**
         * cardUrl is declared near the end of the class body. Java lets instance fields be
         * declared anywhere in a class, so these accessors compile regardless of that order.
         */
        public String getCardUrl() {
            return cardUrl;
        }

        public void setCardUrl(String cardUrl) {
            this.cardUrl = cardUrl;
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

        public String getGeographEName() {
            return geographEName;
        }

        public void setGeographEName(String geographEName) {
            this.geographEName = geographEName;
        }

        public String getGrpPlanCode() {
            return grpPlanCode;
        }

        public void setGrpPlanCode(String grpPlanCode) {
            this.grpPlanCode = grpPlanCode;
        }

        public String getGrpPlanCode2() {
            return grpPlanCode2;
        }

        public void setGrpPlanCode2(String grpPlanCode2) {
            this.grpPlanCode2 = grpPlanCode2;
        }

        public String getGrpcontno() {
            return grpcontno;
        }

        public void setGrpcontno(String grpcontno) {
            this.grpcontno = grpcontno;
        }

        /**
         * Like getCardUrl, getPlanName and getPlanType, this reads a field declared at the bottom
         * of Result.
         */
        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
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

        /**
         * mainInsuredName and maininsuredename are two distinct fields whose names differ in case
         * and by one letter. Each has its own accessor pair, and neither setter touches the other
         * field.
         */
        public String getMainInsuredName() {
            return mainInsuredName;
        }

        public void setMainInsuredName(String mainInsuredName) {
            this.mainInsuredName = mainInsuredName;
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

        public String getMaternityflag() {
            return maternityflag;
        }

        public void setMaternityflag(String maternityflag) {
            this.maternityflag = maternityflag;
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

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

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
         * These late declarations behave exactly like the fields at the top: each starts null and
         * is reached only through its accessors.
         */
        private String maininsuredename;
        private String mapgrpcontno;
        private String mainInsuredName;
        private String cardUrl;

        private String planName;
        private String planType;

        private String imgUrl;


    }
}
