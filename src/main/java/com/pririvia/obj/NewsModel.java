/*
 * Describes one news item and the banner picture that can go with it, with every value kept as a
 * string. The class only stores and returns values. It does not build bpicurl from bpicsite,
 * bpicname and bpicext, and it does not parse the size, width or height. Those values stay exactly
 * as the caller set them, possibly null or non-numeric.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class NewsModel implements Serializable{
    private String  bpicext	;//banner图片扩展名
    private String  bpicheight	;//banner图片高度（px）
    private String  bpicname	;//banner图片名称（带扩展名）
    private String  bpicsite	;//banner图片文件夹地址
    private String  bpicsize	;//banner图片大小（MB）
    private String  bpictitle	;//banner图标题
    private String  bpicurl	;//banner图地址（带文件夹地址及扩展名）
    private String  bpicwidth;//banner图片宽度（px）
    /**
     * The field is a string, so besides the marker value it accepts any text or null, and nothing
     * in this class compares it.
     */
    private String  isbannernew	;//是否设置为首页banner（=1时，将设置为首页banner）
    /**
     * The content is stored verbatim with its markup, and no escaping or stripping happens in this
     * class.
     */
    private String  newcontent	;//新闻资讯内容（带div、p标签等）
    private String  newid	;//新闻资讯key
    private String  newtitle	;//新闻资讯标题
    /**
     * The date is text with no format enforced here, so ordering news by it depends on how it was
     * filled in.
     */
    private String  adddate	;//新闻资讯时间
    public String getAdddate() {
        return adddate;
    }
    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }
    public String getBpicext() {
        return bpicext;
    }
    public void setBpicext(String bpicext) {
        this.bpicext = bpicext;
    }
    public String getBpicheight() {
        return bpicheight;
    }
    public void setBpicheight(String bpicheight) {
        this.bpicheight = bpicheight;
    }
    public String getBpicname() {
        return bpicname;
    }
    public void setBpicname(String bpicname) {
        this.bpicname = bpicname;
    }
    public String getBpicsite() {
        return bpicsite;
    }
    public void setBpicsite(String bpicsite) {
        this.bpicsite = bpicsite;
    }
    public String getBpicsize() {
        return bpicsize;
    }
    public void setBpicsize(String bpicsize) {
        this.bpicsize = bpicsize;
    }
    public String getBpictitle() {
        return bpictitle;
    }
    public void setBpictitle(String bpictitle) {
        this.bpictitle = bpictitle;
    }
    public String getBpicurl() {
        return bpicurl;
    }
    public void setBpicurl(String bpicurl) {
        this.bpicurl = bpicurl;
    }
    public String getBpicwidth() {
        return bpicwidth;
    }
    public void setBpicwidth(String bpicwidth) {
        this.bpicwidth = bpicwidth;
    }
    public String getIsbannernew() {
        return isbannernew;
    }
    public void setIsbannernew(String isbannernew) {
        this.isbannernew = isbannernew;
    }
    public String getNewcontent() {
        return newcontent;
    }
    public void setNewcontent(String newcontent) {
        this.newcontent = newcontent;
    }
    public String getNewid() {
        return newid;
    }
    public void setNewid(String newid) {
        this.newid = newid;
    }
    public String getNewtitle() {
        return newtitle;
    }
    public void setNewtitle(String newtitle) {
        this.newtitle = newtitle;
    }
}
