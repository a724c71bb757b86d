/*
 * Holds one day's hospital hours, morning and afternoon, plus a note and a date label, as
 * protected String fields with plain accessors; HospitalTimeObj keeps one of these for each
 * weekday.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class HospitalDayObj implements Serializable {
	/**
	 * 上午工作时间
	 */
	protected String amworktime;
	/**
	 * 下午工作时间
	 */
    protected String pmworktime;
    /**
     * 备注说明
     */
    protected String note;
    /**
     * 日期标记
     */
    protected String workdate;
	/**
	 * The accessors return and replace the fields as they are. Any unset field comes back null,
	 * and nothing here parses the times or dates.
	 */
	public String getAmworktime() {
		return amworktime;
	}
	public void setAmworktime(String amworktime) {
		this.amworktime = amworktime;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getPmworktime() {
		return pmworktime;
	}
	public void setPmworktime(String pmworktime) {
		this.pmworktime = pmworktime;
	}
	public String getWorkdate() {
		return workdate;
	}
	public void setWorkdate(String workdate) {
		this.workdate = workdate;
	}
}
