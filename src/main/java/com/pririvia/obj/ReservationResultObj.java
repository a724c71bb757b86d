/*
 * Wraps a single appointment number, the only value this result carries, and it reads back null
 * until it is set.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class ReservationResultObj implements Serializable {
    private String appointNo;    ;//预约单号
    public String getAppointNo() {
        return appointNo;
    }

    public void setAppointNo(String appointNo) {
        this.appointNo = appointNo;
    }


}
