/*
 * Wraps one appointment number for a submission; it has the same shape as ReservationResultObj but
 * is a separate type.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class ReservationSubmitObj implements Serializable{
    private String appointNo    ;//预约单号


    public String getAppointNo() {
        return appointNo;
    }

    public void setAppointNo(String appointNo) {
        this.appointNo = appointNo;
    }


}
