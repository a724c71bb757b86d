/*
 * Read-only appointment row; splitting appointDateAndTime on its space gives the yyyy-MM-dd date
 * and the half-day marker, and appointStatus must be parsed or compared as a string.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 预约列表项。appointDateAndTime 形如 "yyyy-MM-dd AM"，appointStatus 为数字状态码。
 */
public class ReservationsListInfoObj implements Serializable {
    private String id;
    private String appointNo;
    private String appointStatus;
    private String appointDateAndTime;
    private String patientName;
    private String providerName;
    private String providerEname;

    public String getId() {
        return id;
    }

    public String getAppointNo() {
        return appointNo;
    }

    public String getAppointStatus() {
        return appointStatus;
    }

    public String getAppointDateAndTime() {
        return appointDateAndTime;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getProviderEname() {
        return providerEname;
    }
}
