/*
 * Holds one customer service contact entry as a serializable bean: service type, Chinese and
 * English names, level, hotline, phone, extension, area and email, all as String, plus a boolean
 * isexpand flag. Text fields are null until set, and every accessor reads or writes its field
 * directly.
 */
package com.pririvia.obj;

import java.io.Serializable;

/**
 * 客户服务手机Model
 *
 */
public class CustomerServiceModel implements Serializable {

    private String customservicetype;//服务类型
    private String chinesename;//中文名称
    private String clevel;//等级
    private String englisname;//英文名称
    private String linetel;//热线电话
    private String serviceemail;//邮箱
    private String tel;//电话
    /**
     * area and extension, like the other text fields, are stored exactly as given, with no
     * trimming or format checks.
     */
    private String area;
    private String extension;

    public String getLinetel() {
        return linetel;
    }

    public void setLinetel(String linetel) {
        this.linetel = linetel;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getChinesename() {
        return chinesename;
    }

    public void setChinesename(String chinesename) {
        this.chinesename = chinesename;
    }

    public String getClevel() {
        return clevel;
    }

    public void setClevel(String clevel) {
        this.clevel = clevel;
    }

    /**
     * A boolean field defaults to false, so every new instance starts with isexpand false until
     * setIsexpand(true) is called.
     */
    private boolean isexpand;

    /**
     * isexpand() and isIsexpand() both return the same field, so either accessor can be used and
     * the two always agree; setIsexpand is the only writer.
     */
    public boolean isexpand() {
        return isexpand;
    }

    public String getCustomservicetype() {
        return customservicetype;
    }

    public void setCustomservicetype(String customservicetype) {
        this.customservicetype = customservicetype;
    }

    public String getEnglisname() {
        return englisname;
    }

    public void setEnglisname(String englisname) {
        this.englisname = englisname;
    }

    public String getServiceemail() {
        return serviceemail;
    }

    public void setServiceemail(String serviceemail) {
        this.serviceemail = serviceemail;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public boolean isIsexpand() {
        return isexpand;
    }

    public void setIsexpand(boolean isexpand) {
        this.isexpand = isexpand;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
