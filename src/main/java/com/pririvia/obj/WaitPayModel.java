/*
 * Serializable record for one claim/payment line. Dates, amounts, names, identifiers, currency and
 * a path are all held as text, alongside two booleans, isexpand and ischeck, that start false.
 * Setters are grouped ahead of getters, but each getter/setter pair reads and writes the same
 * single field.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class WaitPayModel implements Serializable {
	private String claimDate;
	private String employeeID;
	/**
	 * The upper-case fields OBSurplus, OBID, EOBPath and OBAnt are assigned without this because
	 * their setter parameters (oBSurplus and so on) differ in case and so do not shadow them.
	 */
	private String OBSurplus;
	private String OBID;
	/**
	 * totleAnt, payAnt, OBAnt and OBSurplus are Strings, so totals or differences need parsing
	 * first, and null is possible when unset.
	 */
	private String totleAnt;
	private String reason;
	private String providerName;
	private String insuredName;
	private String payDate;
	private String payAnt;
	private String claimNo;
	private String currency;
	private String EOBPath;
	private String OBAnt;

	public String getEOBPath() {
		return EOBPath;
	}

	public void setEOBPath(String eOBPath) {
		EOBPath = eOBPath;
	}

	public String getOBAnt() {
		return OBAnt;
	}

	public void setOBAnt(String oBAnt) {
		OBAnt = oBAnt;
	}

	/**
	 * Being primitive booleans, these start false. Their getters isIsexpand and isIscheck give the
	 * JavaBeans property names isexpand and ischeck.
	 */
	private boolean isexpand;
	private boolean ischeck;

	public boolean isIsexpand() {
		return isexpand;
	}

	public void setIsexpand(boolean isexpand) {
		this.isexpand = isexpand;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}

	public void setClaimDate(String claimDate) {
		this.claimDate = claimDate;
	}

	public void setEmployeeID(String employeeID) {
		this.employeeID = employeeID;
	}

	public void setOBSurplus(String oBSurplus) {
		OBSurplus = oBSurplus;
	}

	public void setOBID(String oBID) {
		OBID = oBID;
	}

	public void setTotleAnt(String totleAnt) {
		this.totleAnt = totleAnt;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public void setPayAnt(String payAnt) {
		this.payAnt = payAnt;
	}

	public void setClaimNo(String claimNo) {
		this.claimNo = claimNo;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getClaimDate() {
		return claimDate;
	}

	public String getEmployeeID() {
		return employeeID;
	}

	public String getOBSurplus() {
		return OBSurplus;
	}

	public String getOBID() {
		return OBID;
	}

	public String getTotleAnt() {
		return totleAnt;
	}

	public String getReason() {
		return reason;
	}

	public String getProviderName() {
		return providerName;
	}

	public String getInsuredName() {
		return insuredName;
	}

	public String getPayDate() {
		return payDate;
	}

	public String getPayAnt() {
		return payAnt;
	}

	public String getClaimNo() {
		return claimNo;
	}

	public String getCurrency() {
		return currency;
	}

	/**
	 * providerCName is independent of providerName, and setting one leaves the other unchanged.
	 */
	private String providerCName;

	public String getProviderCName() {
		return providerCName;
	}

	public void setProviderCName(String providerCName) {
		this.providerCName = providerCName;
	}

}
