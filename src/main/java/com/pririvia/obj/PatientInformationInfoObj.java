/*
 * Read-only patient row: its four fields have no setters, and gender and ID type arrive as code
 * strings to compare as text.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 预约就诊人
 */
public class PatientInformationInfoObj implements Serializable {
    private String patientName;
    private String patientGender; // 01 男 02 女
    private String patientidType; // 证件类型
    private String patientidNo; // 证件号

    public String getPatientName() {
        return patientName;
    }

    public String getPatientGender() {
        return patientGender;
    }

    public String getPatientidType() {
        return patientidType;
    }

    public String getPatientidNo() {
        return patientidNo;
    }
}
