/*
 * Holds one picture reference as an ID string plus a type string. It has the same shape as
 * RiderModel, but riderPath and riderType are camel-cased, so the two classes' accessors differ in
 * spelling.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class PicModel implements Serializable{
    private String riderPath;   //图片ID
    private String riderType;   //身份证	社保卡
    public String getRiderPath() {
        return riderPath;
    }
    public void setRiderPath(String riderPath) {
        this.riderPath = riderPath;
    }
    public String getRiderType() {
        return riderType;
    }
    public void setRiderType(String riderType) {
        this.riderType = riderType;
    }
}
