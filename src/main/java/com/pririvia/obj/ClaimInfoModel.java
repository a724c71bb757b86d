/*
 * Serializable bean with one String field, isAllowApply, kept as text rather than boolean and null
 * until its setter is called.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 理赔首页信息Model
 *
 */
public class ClaimInfoModel implements Serializable {
    private String isAllowApply;

    public String getIsAllowApply() {
        return isAllowApply;
    }

    public void setIsAllowApply(String isAllowApply) {
        this.isAllowApply = isAllowApply;
    }

}
