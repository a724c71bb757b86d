/*
 * Holds one file entry linked to a group contract: a file number and name, download and view
 * addresses, and the grpcontno, grpplancode and member strings. It is a plain serializable bean
 * whose getters return exactly what the matching setters stored. There are no defaults, so any
 * field that was never set reads back as null.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class LCPlanBSModel implements Serializable{
    private String downloadaddress;  //溦保下载路
    private String fileid;    // 文件编号
    private String filename;   //文件名字
    private String grpcontno; //保险合同
    /**
     * grpplancode, member and viewaddress are plain strings like the rest, and nothing here checks
     * their form or relates them to grpcontno.
     */
    private String grpplancode;
    private String member;
    private String viewaddress;
    public String getDownloadaddress() {
        return downloadaddress;
    }
    public void setDownloadaddress(String downloadaddress) {
        this.downloadaddress = downloadaddress;
    }
    public String getFileid() {
        return fileid;
    }
    public void setFileid(String fileid) {
        this.fileid = fileid;
    }
    public String getFilename() {
        return filename;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }
    public String getGrpcontno() {
        return grpcontno;
    }
    public void setGrpcontno(String grpcontno) {
        this.grpcontno = grpcontno;
    }
    public String getGrpplancode() {
        return grpplancode;
    }
    public void setGrpplancode(String grpplancode) {
        this.grpplancode = grpplancode;
    }
    public String getMember() {
        return member;
    }
    public void setMember(String member) {
        this.member = member;
    }
    public String getViewaddress() {
        return viewaddress;
    }
    public void setViewaddress(String viewaddress) {
        this.viewaddress = viewaddress;
    }
}
