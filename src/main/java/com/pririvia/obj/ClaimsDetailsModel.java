/*
 * Holds one claim payment detail record as a serializable bean of text fields plus a list of
 * RiderModel entries. Identifiers, amounts, currencies and dates are all kept as String exactly as
 * set, so no parsing, rounding or date checking happens here, and any arithmetic or comparison is
 * up to the caller. Each getter returns its field unchanged and each setter overwrites it, with
 * null meaning not set; riderinfos keeps the caller's list object rather than a copy.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 给付详情Model
 *
 */
public class ClaimsDetailsModel implements Serializable {

    private String batchno;
    /**
     * batchno, claimno and olclaimno are separate text identifiers; nothing here links them to
     * each other or checks their format.
     */
    private String claimno;
    private String claimtype;
    /**
     * currency and invoicecurrency are separate fields that this class never compares or converts
     * between.
     */
    private String currency;
    /**
     * deductible, invoiceamount, payamount and selfpay are text, so a value such as "1,200.00" is
     * returned exactly as set and must be parsed before it is added or compared.
     */
    private String deductible;
    /**
     * enddate, startdate and paytodate are plain strings; nothing here orders startdate before
     * enddate or checks their format.
     */
    private String enddate;
    private String hchinesename;
    /**
     * hchinesename and henglishname are two independent fields; setting one never fills in the
     * other, and the accessors for henglishname sit at the end of the class.
     */
    private String henglishname;
    private String insuredname;
    private String invoiceamount;
    private String invoicecurrency;
    private String olclaimno;
    private String payamount;
    private String payto;
    private String paytodate;
    private String policyyear;
    /**
     * Rider entries for the claim. The field is null until setRiderinfos is called, and the list
     * passed in is stored as is, so serializing this object also requires each RiderModel in it to
     * be serializable.
     */
    private ArrayList<RiderModel> riderinfos;
    private String riderpath;
    private String ridertype;
    private String selfpay;
    private String startdate;
    private String status;

    public String getBatchno() {
        return batchno;
    }

    public void setBatchno(String batchno) {
        this.batchno = batchno;
    }

    public String getClaimno() {
        return claimno;
    }

    public void setClaimno(String claimno) {
        this.claimno = claimno;
    }

    public String getClaimtype() {
        return claimtype;
    }

    public void setClaimtype(String claimtype) {
        this.claimtype = claimtype;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getDeductible() {
        return deductible;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getHchinesename() {
        return hchinesename;
    }

    public void setHchinesename(String hchinesename) {
        this.hchinesename = hchinesename;
    }

    public String getInsuredname() {
        return insuredname;
    }

    public void setInsuredname(String insuredname) {
        this.insuredname = insuredname;
    }

    public String getInvoiceamount() {
        return invoiceamount;
    }

    public void setInvoiceamount(String invoiceamount) {
        this.invoiceamount = invoiceamount;
    }

    public String getInvoicecurrency() {
        return invoicecurrency;
    }

    public void setInvoicecurrency(String invoicecurrency) {
        this.invoicecurrency = invoicecurrency;
    }

    public String getOlclaimno() {
        return olclaimno;
    }

    public void setOlclaimno(String olclaimno) {
        this.olclaimno = olclaimno;
    }

    public String getPayamount() {
        return payamount;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public String getPayto() {
        return payto;
    }

    public void setPayto(String payto) {
        this.payto = payto;
    }

    public String getPaytodate() {
        return paytodate;
    }

    public void setPaytodate(String paytodate) {
        this.paytodate = paytodate;
    }

    public String getPolicyyear() {
        return policyyear;
    }

    public void setPolicyyear(String policyyear) {
        this.policyyear = policyyear;
    }

    public ArrayList<RiderModel> getRiderinfos() {
        return riderinfos;
    }

    public void setRiderinfos(ArrayList<RiderModel> riderinfos) {
        this.riderinfos = riderinfos;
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

    public String getSelfpay() {
        return selfpay;
    }

    public void setSelfpay(String selfpay) {
        this.selfpay = selfpay;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHenglishname() {
        return henglishname;
    }

    public void setHenglishname(String henglishname) {
        this.henglishname = henglishname;
    }




}
