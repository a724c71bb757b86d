/*
 * Carries the full detail of one medical appointment: its status and number, the hospital,
 * department and doctor, the appointed date and interval, service requests and symptoms, the
 * patient's identity, a contact person and an expected time window. Every value is a string held
 * in a private field behind a get/set pair. The setters store whatever they receive, null
 * included, without checking format, length or consistency between fields. Nothing ties the codes
 * to their Chinese and English names, ties recommendHos to isrecommendHos, or orders the expected
 * window, so related fields can disagree if they are set separately.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class ReservationDetailInfoObj implements Serializable{
   /**
    * The status is stored as given, and the class holds no list of allowed statuses and no
    * transition rules.
    */
   private String appointStatus         ;//预约状态
    private String appointNo             ;//预约单号
    /**
     * Hospital, department and doctor each come as a code plus Chinese and English names in three
     * separate fields, so changing a code leaves its two names as they were.
     */
    private String appointHos            ;   //医院代码
    private String appointHosCname        ;//医院中文名
    private String appointHosEname        ;//医院英文名
    private String appointDept            ;//科室代码
    private String appointDeptCname       ;//科室代码中文名
    private String appointDeptEname       ;//科室代码英文名
    private String appointDoc             ;//医生代码
    private String appointDocCname       ;//医生代码中文名
    private String appointDocEname        ;//医生代码英文名
    /**
     * appointTime and detailTime are stored independently, and appointInterval is a separate
     * string, so the date and its interval are never combined here.
     */
    private String appointTime           ;//预计日期
    private String appointInterval        ;//上下午
    private String detailTime             ;// 明细信息中的预计日期
    /**
     * followPeople is a count kept as text, so it is not parsed or range-checked.
     */
    private String followPeople           ;//就诊人数
    /**
     * firstDiagnose and isrecommendHos are yes/no flags held as strings, and any text is accepted.
     */
    private String firstDiagnose          ;  //是否初诊
    /**
     * The medical card number is independent of patientidNo, and either may be set without the
     * other.
     */
    private String medicalcardNo          ;//就诊卡号
    /**
     * speicalService and otherService are free text kept in separate fields, so one can be cleared
     * without touching the other.
     */
    private String speicalService         ;//特殊服务
    private String otherService           ;//其他服务
    private String detailedSymptom        ;//详细症状
    private String patientRequire          ;//客户要求
    private String isrecommendHos           ;  //是否推荐他院
    /**
     * recommendHos is kept whatever isrecommendHos holds, so an old name survives a change of the
     * flag.
     */
    private String recommendHos        ; //推荐他院名称
    
    /**
     * The patient block and the contact block are independent, and the contact person's relation
     * to the patient is free text in relPatient.
     */
    private String patientName            ;//客户姓名
    private String patientGender          ;//性别
    private String patientidType          ;//证件类型
    /**
     * The ID number is not checked against patientidType.
     */
    private String patientidNo            ;//证件号码
    private String contactPerson          ;//联系人
    private String relPatient             ;//联系人与客户关系
    /**
     * patientMobile and patientEmail are stored unvalidated, and no phone or email format is
     * checked.
     */
    private String patientMobile          ;//联系电话
    private String patientEmail           ;//联系邮箱

    /**
     * These four fields form an expected time window: a start date and an end date, each paired
     * with an interval string in the same way as appointTime and appointInterval. Nothing checks
     * that the start comes before the end.
     */
    private String expectedTimeFrom;
    private String expectedTimeTo;
    private String expectedTimeFromInterval;
    private String expectedTimeToInterval;


    /**
     * These four accessor pairs put a lowercase letter right after get and set, unlike every other
     * accessor here, so calls must use exactly this spelling.
     */
    public String getexpectedTimeFrom() {
        return expectedTimeFrom;
    }

    public void setexpectedTimeFrom(String expectedTimeFrom) {
        this.expectedTimeFrom = expectedTimeFrom;
    }
    public String getexpectedTimeTo() {
        return expectedTimeTo;
    }

    public void setexpectedTimeTo(String expectedTimeTo) {
        this.expectedTimeTo = expectedTimeTo;
    }
    public String getexpectedTimeFromInterval() {
        return expectedTimeFromInterval;
    }

    public void setexpectedTimeFromInterval(String expectedTimeFromInterval) {
        this.expectedTimeFromInterval = expectedTimeFromInterval;
    }
    public String getexpectedTimeToInterval() {
        return expectedTimeToInterval;
    }

    public void setexpectedTimeToInterval(String expectedTimeToInterval) {
        this.expectedTimeToInterval = expectedTimeToInterval;
    }
    public String getAppointStatus() {
        return appointStatus;
    }

    public void setAppointStatus(String appointStatus) {
        this.appointStatus = appointStatus;
    }

    public String getAppointNo() {
        return appointNo;
    }

    public void setAppointNo(String appointNo) {
        this.appointNo = appointNo;
    }

    public String getAppointHos() {
        return appointHos;
    }

    public void setAppointHos(String appointHos) {
        this.appointHos = appointHos;
    }

    public String getAppointHosCname() {
        return appointHosCname;
    }

    public void setAppointHosCname(String appointHosCname) {
        this.appointHosCname = appointHosCname;
    }

    public String getAppointHosEname() {
        return appointHosEname;
    }

    public void setAppointHosEname(String appointHosEname) {
        this.appointHosEname = appointHosEname;
    }

    public String getAppointDept() {
        return appointDept;
    }

    public void setAppointDept(String appointDept) {
        this.appointDept = appointDept;
    }

    public String getAppointDeptCname() {
        return appointDeptCname;
    }

    public void setAppointDeptCname(String appointDeptCname) {
        this.appointDeptCname = appointDeptCname;
    }

    public String getAppointDeptEname() {
        return appointDeptEname;
    }

    public void setAppointDeptEname(String appointDeptEname) {
        this.appointDeptEname = appointDeptEname;
    }

    public String getAppointDoc() {
        return appointDoc;
    }

    public void setAppointDoc(String appointDoc) {
        this.appointDoc = appointDoc;
    }

    public String getAppointDocCname() {
        return appointDocCname;
    }

    public void setAppointDocCname(String appointDocCname) {
        this.appointDocCname = appointDocCname;
    }

    public String getAppointDocEname() {
        return appointDocEname;
    }

    public void setAppointDocEname(String appointDocEname) {
        this.appointDocEname = appointDocEname;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getAppointInterval() {
        return appointInterval;
    }

    public void setAppointInterval(String appointInterval) {
        this.appointInterval = appointInterval;
    }

    public String getDetailTime() {
        return detailTime;
    }

    public void setDetailTime(String detailTime) {
        this.detailTime = detailTime;
    }

    public String getFollowPeople() {
        return followPeople;
    }

    public void setFollowPeople(String followPeople) {
        this.followPeople = followPeople;
    }

    public String getFirstDiagnose() {
        return firstDiagnose;
    }

    public void setFirstDiagnose(String firstDiagnose) {
        this.firstDiagnose = firstDiagnose;
    }

    public String getMedicalcardNo() {
        return medicalcardNo;
    }

    public void setMedicalcardNo(String medicalcardNo) {
        this.medicalcardNo = medicalcardNo;
    }

    public String getSpeicalService() {
        return speicalService;
    }

    public void setSpeicalService(String speicalService) {
        this.speicalService = speicalService;
    }

    public String getOtherService() {
        return otherService;
    }

    public void setOtherService(String otherService) {
        this.otherService = otherService;
    }

    public String getDetailedSymptom() {
        return detailedSymptom;
    }

    public void setDetailedSymptom(String detailedSymptom) {
        this.detailedSymptom = detailedSymptom;
    }

    public String getPatientRequire() {
        return patientRequire;
    }

    public void setPatientRequire(String patientRequire) {
        this.patientRequire = patientRequire;
    }

    public String getIsrecommendHos() {
        return isrecommendHos;
    }

    public void setIsrecommendHos(String isrecommendHos) {
        this.isrecommendHos = isrecommendHos;
    }

    public String getRecommendHos() {
        return recommendHos;
    }

    public void setRecommendHos(String recommendHos) {
        this.recommendHos = recommendHos;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public void setPatientGender(String patientGender) {
        this.patientGender = patientGender;
    }

    public String getPatientidType() {
        return patientidType;
    }

    public void setPatientidType(String patientidType) {
        this.patientidType = patientidType;
    }

    public String getPatientidNo() {
        return patientidNo;
    }

    public void setPatientidNo(String patientidNo) {
        this.patientidNo = patientidNo;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getRelPatient() {
        return relPatient;
    }

    public void setRelPatient(String relPatient) {
        this.relPatient = relPatient;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public void setPatientMobile(String patientMobile) {
        this.patientMobile = patientMobile;
    }

    public String getPatientEmail() {
        return patientEmail;
    }

    public void setPatientEmail(String patientEmail) {
        this.patientEmail = patientEmail;
    }
}
