/*
 * Holds one company's contact record as a serializable bean: text fields for the company name,
 * address, introduction, email and homepage title, plus three lists of TelModel entries held in
 * _24List, telList and faxList. Every accessor reads or writes its field directly with no checks,
 * so an unset field is null. Each list setter keeps the caller's list object itself, so later
 * changes to that list show through the getter.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 公司通讯录Model
 *
 */
public class AddressModel implements Serializable{


    private String company;
    private String address;
    /**
     * The three list fields share the TelModel element type, so writing this object through Java
     * serialization succeeds only if the TelModel objects in them are serializable too.
     */
    private ArrayList<TelModel> _24List;
    private ArrayList<TelModel> telList;
    private ArrayList<TelModel> faxList;
    private String introduction;
    private String email;
    private String homepagetitle;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHomepagetitle() {
        return homepagetitle;
    }

    public void setHomepagetitle(String homepagetitle) {
        this.homepagetitle = homepagetitle;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public ArrayList<TelModel> getTelList() {
        return telList;
    }

    public void setTelList(ArrayList<TelModel> telList) {
        this.telList = telList;
    }

    public ArrayList<TelModel> get_24List() {
        return _24List;
    }

    public void set_24List(ArrayList<TelModel> _24List) {
        this._24List = _24List;
    }

    public ArrayList<TelModel> getFaxList() {
        return faxList;
    }

    public void setFaxList(ArrayList<TelModel> faxList) {
        this.faxList = faxList;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

}
