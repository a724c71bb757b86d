/*
 * Serializable pair of text values, riderPath and riderType, that is read and written through
 * plain accessors with no checks. Both stay null until set.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class UploadModel implements Serializable{
    private String riderPath;
    private String riderType;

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
