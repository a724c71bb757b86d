/*
 * Bundles two prompt texts with an allow flag as one serializable message.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class MesModel implements Serializable{
    private String prompt1;  //提示语1
    private String prompt2;  //提示语2
    /**
     * The flag is a String rather than a boolean, so it can hold null or any text, and this class
     * gives no meaning to particular values.
     */
    private String isAllowApply; //是否允许预理赔
    public String getPrompt2() {
        return prompt2;
    }
    public void setPrompt2(String prompt2) {
        this.prompt2 = prompt2;
    }
    public String getPrompt1() {
        return prompt1;
    }
    public void setPrompt1(String prompt1) {
        this.prompt1 = prompt1;
    }
    public String getIsAllowApply() {
        return isAllowApply;
    }
    public void setIsAllowApply(String isAllowApply) {
        this.isAllowApply = isAllowApply;
    }
}
