/*
 * Groups a week of hours for one hospital as seven HospitalDayObj fields, one per weekday, each
 * read and written through its own accessor. Any day left unset stays null, so callers must check
 * each day before reading its times.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class HospitalTimeObj implements Serializable {
    // 工作日营业时间对象
    protected HospitalDayObj MONDAY;
    /**
     * The fields are declared out of calendar order, but each is reached by name, so the order has
     * no effect on behaviour.
     */
    protected HospitalDayObj SUNDAY;
    protected HospitalDayObj WEDNESDAY;
    protected HospitalDayObj THURSDAY;
    protected HospitalDayObj SATURDAY;
    protected HospitalDayObj TUESDAY;
    protected HospitalDayObj FRIDAY;

    public HospitalDayObj getMONDAY() {
        return MONDAY;
    }

    /**
     * Setter parameters differ from the upper-case field names only in case, so the assignment
     * needs no this. prefix; the same holds for every day.
     */
    public void setMONDAY(HospitalDayObj mONDAY) {
        MONDAY = mONDAY;
    }

    public HospitalDayObj getSUNDAY() {
        return SUNDAY;
    }

    public void setSUNDAY(HospitalDayObj sUNDAY) {
        SUNDAY = sUNDAY;
    }

    public HospitalDayObj getWEDNESDAY() {
        return WEDNESDAY;
    }

    public void setWEDNESDAY(HospitalDayObj wEDNESDAY) {
        WEDNESDAY = wEDNESDAY;
    }

    public HospitalDayObj getTHURSDAY() {
        return THURSDAY;
    }

    public void setTHURSDAY(HospitalDayObj tHURSDAY) {
        THURSDAY = tHURSDAY;
    }

    public HospitalDayObj getSATURDAY() {
        return SATURDAY;
    }

    public void setSATURDAY(HospitalDayObj sATURDAY) {
        SATURDAY = sATURDAY;
    }

    public HospitalDayObj getTUESDAY() {
        return TUESDAY;
    }

    public void setTUESDAY(HospitalDayObj tUESDAY) {
        TUESDAY = tUESDAY;
    }

    public HospitalDayObj getFRIDAY() {
        return FRIDAY;
    }

    public void setFRIDAY(HospitalDayObj fRIDAY) {
        FRIDAY = fRIDAY;
    }
}
