/*
 * Holds one phone entry: a number with a general, Chinese and English remark, plus a combined tel
 * text.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class TelModel implements Serializable{
    private String desrc;  //备注
    private String number;  //电话号
    private String cdesrc;  //备注中文
    private String edesrc;  //备注英文
    /**
     * tel is set on its own and nothing here builds it from cdesrc and edesrc, so changing either
     * leaves tel unchanged.
     */
    private String tel;   //电话号备注 （中文: 英文）
    public String getDesrc() {
        return desrc;
    }
    public void setDesrc(String desrc) {
        this.desrc = desrc;
    }
    public String getNumber() {
        return number;
    }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getCdesrc() {
        return cdesrc;
    }
    public void setCdesrc(String cdesrc) {
        this.cdesrc = cdesrc;
    }
    public String getEdesrc() {
        return edesrc;
    }
    public void setEdesrc(String edesrc) {
        this.edesrc = edesrc;
    }
    public String getTel() {
        return tel;
    }
    public void setTel(String tel) {
        this.tel = tel;
    }
}
