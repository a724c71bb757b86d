/*
 * Read-only contact row with an id and the contact's name, mobile and email; all four fields start
 * null and have no setters.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 预约联系人
 */
public class ContactsListInfoObj implements Serializable {
    private String id;
    private String contactPerson;
    private String patientMobile;
    private String patientEmail;

    public String getId() {
        return id;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getPatientMobile() {
        return patientMobile;
    }

    public String getPatientEmail() {
        return patientEmail;
    }
}
