/*
 * Holds one picture's path and type as two strings.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class RiderModel implements Serializable{
    private String riderpath;  //图片路径
    private String ridertype; //图片类型
    /**
     * Leaves both fields null, so a bean filled through setters starts empty.
     */
    public RiderModel() {

    }

    /**
     * Sets the path, then the type, in argument order, so swapping the two strings at a call site
     * still compiles but stores them in the wrong fields.
     */
    public RiderModel(String riderpath, String ridertype) {
        this.riderpath = riderpath;
        this.ridertype = ridertype;
    }

    public String getRiderpath() {
        return riderpath;
    }
    public void setRiderpath(String riderpath) {
        this.riderpath = riderpath;
    }
    public String getRidertype() {
        return ridertype;
    }
    public void setRidertype(String ridertype) {
        this.ridertype = ridertype;
    }
}
