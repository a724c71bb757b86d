/*
 * Holds the full record for one hospital or medical provider as a serializable bean: location,
 * names, addresses, contact details, deductibles by member type, flags, notes and a weekly
 * schedule. Nearly every value is a String stored exactly as set, including coordinates, amounts
 * and flags, so parsing and comparison are left to the caller. The schedule is a HospitalTimeObj
 * whose fields each hold a HospitalDayObj, giving a two-level path from this record down to one
 * day's hours. Most fields are protected with public accessors; isDirectType and city are private.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class HospitalDetailObj implements Serializable {
	/**
	 * 经度
	 */
    protected String longitude;
    /**
     * 纬度
     */
    protected String latitude;
    /**
     * 工作日营业时间对象
     */
    protected HospitalTimeObj servTime;
    /**
     * 提供的医疗保险方案列表
     */
    protected String medicalType;
    /**
     * 医院等级
     */
    protected String hospitalLeval;
    /**
     * 医院实力
     */
    protected String hospitalPro;
    /**
     * 机构中文名称
     */
    protected String PCName;
    /**
     * 机构英文名称
     */
    protected String PEName;
    /**
     * 住院免赔额
     */
    protected String inCopay;
    /**
     * 住院备注
     */
    protected String inNotes;
    /**
     * 门诊免赔额
     */
    protected String outCopay;
    /**
     * 床位
     */
    protected String provDep;
    /**
     * 是否可以通过勾选语言过滤
     */
    protected String deputyFlag;
    /**
     * 是否可以通过保险种类过滤
     */
    protected String DBFlag;
    /**
     * 是否为直付或可查询医院
     */
    protected String flag;
    /**
     * 直付语言列表
     */
    protected ArrayList<String> languageList;
    /**
     * 医院备注
     */
    protected String  notes;
    /**
     * 医院备注中文
     */
    protected String hosNotes = "";
    /**
     * 医院备注简体
     */
    protected String hosNotes2 = "";
    /**
     * 伴侣住院免赔额
     */
    protected String spouseInCopay;
    /**
     * 伴侣门诊免赔额
     */
    protected String spouseOutCopay;
    /**
     * 子女住院免赔额
     */
    protected String childInCopay;
    /**
     * 子女门诊免赔额
     */
    protected String childOutCopay;
    /**
     * language is a single String kept alongside languageList. The two are independent, so setting
     * one leaves the other unchanged.
     */
    protected String language;
    /**
     * 直付标记
     */
    protected String directType;
    /**
     * 是否加入收藏
     */
    protected String iscollect;
    /**
     * 网址
     */
    protected String webAddr;
    /**
     * 电话列表
     */
    protected ArrayList<Object> TELlist;
    /**
     * TEL is one String kept separately from TELlist, and neither is derived from the other.
     */
    protected String TEL;
    /**
     * 医院简介
     */
    protected String desc;
	/**
	 * 英文地址
	 */
	protected String EAddress;
	/**
	 * 中文地址
	 */
	protected String CAddress;
	/**
	 * 是否直付
	 */
	private String isDirectType;

	/**
	 * isDirectType is a separate field from directType; each has its own accessors and neither
	 * updates the other.
	 */
	public String getIsDirectType() {
		return isDirectType;
	}

	public void setIsDirectType(String isDirectType) {
		this.isDirectType = isDirectType;
	}

	/**
	 * 医院城市
	 */
	private String city;


	/**
	 * city is private like isDirectType, so subclasses reach it only through these accessors.
	 */
	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * hosNotes and hosNotes2 start as empty strings, so unlike the other fields they read as
	 * non-null until a setter stores null.
	 */
	public String getHosNotes() {
		return hosNotes;
	}
	public void setHosNotes(String hosNotes) {
		this.hosNotes = hosNotes;
	}
	public String getHosNotes2() {
		return hosNotes2;
	}
	public void setHosNotes2(String hosNotes2) {
		this.hosNotes2 = hosNotes2;
	}
	public String getDBFlag() {
		return DBFlag;
	}
	/**
	 * The parameter names here differ from the fields only in case (dBFlag versus DBFlag), so the
	 * assignment needs no this. prefix. The same holds for PCName, PEName, TEL, TELlist and the
	 * two address setters.
	 */
	public void setDBFlag(String dBFlag) {
		DBFlag = dBFlag;
	}
	public String getPCName() {
		return PCName;
	}
	public void setPCName(String pCName) {
		PCName = pCName;
	}
	public String getPEName() {
		return PEName;
	}
	public void setPEName(String pEName) {
		PEName = pEName;
	}
	public String getTEL() {
		return TEL;
	}
	public void setTEL(String tEL) {
		TEL = tEL;
	}
	public String getChildInCopay() {
		return childInCopay;
	}
	public void setChildInCopay(String childInCopay) {
		this.childInCopay = childInCopay;
	}
	public String getChildOutCopay() {
		return childOutCopay;
	}
	public void setChildOutCopay(String childOutCopay) {
		this.childOutCopay = childOutCopay;
	}
	public String getDeputyFlag() {
		return deputyFlag;
	}
	public void setDeputyFlag(String deputyFlag) {
		this.deputyFlag = deputyFlag;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getDirectType() {
		return directType;
	}
	public void setDirectType(String directType) {
		this.directType = directType;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getHospitalLeval() {
		return hospitalLeval;
	}
	public void setHospitalLeval(String hospitalLeval) {
		this.hospitalLeval = hospitalLeval;
	}
	public String getHospitalPro() {
		return hospitalPro;
	}
	public void setHospitalPro(String hospitalPro) {
		this.hospitalPro = hospitalPro;
	}
	/**
	 * inCopay and outCopay, together with the spouse and child variants, are six separate text
	 * values; none is derived from another, so each must be set on its own.
	 */
	public String getInCopay() {
		return inCopay;
	}
	public void setInCopay(String inCopay) {
		this.inCopay = inCopay;
	}
	public String getInNotes() {
		return inNotes;
	}
	public void setInNotes(String inNotes) {
		this.inNotes = inNotes;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * latitude and longitude are text, so coordinates must be parsed before any distance or map
	 * calculation.
	 */
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getMedicalType() {
		return medicalType;
	}
	public void setMedicalType(String medicalType) {
		this.medicalType = medicalType;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	public String getOutCopay() {
		return outCopay;
	}
	public void setOutCopay(String outCopay) {
		this.outCopay = outCopay;
	}
	public String getProvDep() {
		return provDep;
	}
	public void setProvDep(String provDep) {
		this.provDep = provDep;
	}
	public String getSpouseInCopay() {
		return spouseInCopay;
	}
	public void setSpouseInCopay(String spouseInCopay) {
		this.spouseInCopay = spouseInCopay;
	}
	public String getSpouseOutCopay() {
		return spouseOutCopay;
	}
	public void setSpouseOutCopay(String spouseOutCopay) {
		this.spouseOutCopay = spouseOutCopay;
	}
	/**
	 * Returns the nested schedule object itself. A caller reaching into one day must handle both a
	 * null servTime and a null day inside it.
	 */
	public HospitalTimeObj getServTime() {
		return servTime;
	}
	public void setServTime(HospitalTimeObj servTime) {
		this.servTime = servTime;
	}
	public ArrayList<String> getLanguageList() {
		return languageList;
	}
	public void setLanguageList(ArrayList<String> languageList) {
		this.languageList = languageList;
	}
	public String getIscollect() {
		return iscollect;
	}
	public void setIscollect(String iscollect) {
		this.iscollect = iscollect;
	}
	public String getWebAddr() {
		return webAddr;
	}
	public void setWebAddr(String webAddr) {
		this.webAddr = webAddr;
	}
	/**
	 * TELlist is typed ArrayList<Object>, so any element type can be stored and callers must check
	 * or cast each element; the list object passed in is kept, not copied.
	 */
	public ArrayList<Object> getTELlist() {
		return TELlist;
	}
	public void setTELlist(ArrayList<Object> tELlist) {
		TELlist = tELlist;
	}

	public String getEAddress() {
		return EAddress;
	}

	public void setEAddress(String eAddress) {
		EAddress = eAddress;
	}

	public String getCAddress() {
		return CAddress;
	}

	public void setCAddress(String cAddress) {
		CAddress = cAddress;
	}
}
