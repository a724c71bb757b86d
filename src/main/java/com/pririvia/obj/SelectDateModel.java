/*
 * Mutable date range; issearch defaults to false, so a new model is not a filter until
 * setIssearch(true). Dates in yyyy-MM-dd sort correctly as strings, so
 * start_date.compareTo(end_date) tells their order.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 日历选择的起止日期（yyyy-MM-dd）。issearch 为 true 时是列表筛选用的日期段。
 */
public class SelectDateModel implements Serializable {
    private String start_date;
    private String end_date;
    private boolean issearch;

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public boolean isIssearch() {
        return issearch;
    }

    public void setIssearch(boolean issearch) {
        this.issearch = issearch;
    }
}
