/*
 * Holds one row of a hospital search result as a serializable bean: identifiers, names, location,
 * distance, flags, six greeting texts and several loosely named value fields, all as protected
 * Strings with plain accessors. Nothing is parsed, so distance and coordinates arrive and leave as
 * text. The flag accessors do not map one to one onto the fields of the same name, as noted at
 * setDuty.
 */
package com.pririvia.obj;

import java.io.Serializable;

public class HospitalListObj implements Serializable {
	/**
	 * 机构电话得关联键值
	 */
    protected String linkkey;

	/**
	 * There are six greeting texts in two groups, each group with tw, en and cn forms. The class
	 * never picks one by language, so callers choose which one to read.
	 */
	protected String greetings1tw;
	protected String greetings1en;
	protected String greetings1cn;
	protected String greetings2tw;
	protected String greetings2en;
	protected String greetings2cn;


	/**
	 * timestampe and seqid are plain text; no ordering or uniqueness is kept here.
	 */
	protected String timestampe;
	protected String seqid;
	/**
	 * 是否可以通过保险种类过滤
	 */
	protected String dutyflag;
	protected String deputyflag;
	/**
	 * 地址信息
	 */
	protected String city;
	/**
	 * 机构名称
	 */
	protected String henglishname;
	/**
	 * 专业等级
	 */
	protected String hospitalpro;
	/**
	 * 东经
	 */
	protected String longitude;
	/**
	 * 北纬
	 */
	protected String latitude;
	/**
	 * 医院版系
	 */
	protected String medicaltype;
	/**
	 * 医院代码
	 */
	protected String pname;
	protected String providersid;
	/**
	 * 距离
	 */
	protected String distance;
	/**
	 * 区号
	 */
	protected String district;
	/**
	 * 是否为直付或可查询医院
	 */
	protected String dbflag;
	/**
	 * 电话关联键值
	 */
	protected String userid;
	/**
	 * 电话关联键值
	 */
	protected String module;
	/**
	 * status, valdesc, val1 and typVal have accessors but no other use in this class.
	 */
	protected String status;
	protected String valdesc;
	protected String val1;
	protected String typVal;
	/**
	 * setDuty and getDuty write and read the deputyflag field, while getDeputyflag and
	 * setDeputyflag further down use dutyflag instead. So setDeputyflag("Y") followed by getDuty()
	 * does not return "Y"; a value stored through one pair is visible only through that same pair.
	 */
	public void setDuty(String deputyflag) {
		this.deputyflag = deputyflag;
	}

	public String getDuty() {
		return deputyflag;
	}

	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDbflag() {
		return dbflag;
	}
	public void setDbflag(String dbflag) {
		this.dbflag = dbflag;
	}
	/**
	 * Returns dutyflag, the field that setDeputyflag writes; deputyflag itself is reached only
	 * through getDuty.
	 */
	public String getDeputyflag() {
		return dutyflag;
	}
	public void setDeputyflag(String dutyflag) {
		this.dutyflag = dutyflag;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getHenglishname() {
		return henglishname;
	}
	public void setHenglishname(String henglishname) {
		this.henglishname = henglishname;
	}
	public String getHospitalpro() {
		return hospitalpro;
	}
	public void setHospitalpro(String hospitalpro) {
		this.hospitalpro = hospitalpro;
	}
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
	public String getMedicaltype() {
		return medicaltype;
	}
	public void setMedicaltype(String medicaltype) {
		this.medicaltype = medicaltype;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
	public String getProvidersid() {
		return providersid;
	}
	public void setProvidersid(String providersid) {
		this.providersid = providersid;
	}
	/**
	 * distance is stored as given, not computed from latitude and longitude, so it changes only
	 * when setDistance is called.
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	/**
	 * userid and module are independent fields with their own accessors; nothing here combines
	 * them with linkkey.
	 */
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getModule() {
		return module;
	}
	public void setModule(String module) {
		this.module = module;
	}
	public String getLinkkey() {
		return linkkey;
	}
	public void setLinkkey(String linkkey) {
		this.linkkey = linkkey;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getValdesc() {
		return valdesc;
	}
	public void setValdesc(String valdesc) {
		this.valdesc = valdesc;
	}
	public String getVal1() {
		return val1;
	}
	public void setVal1(String val1) {
		this.val1 = val1;
	}
	public String getTypVal() {
		return typVal;
	}
	public void setTypVal(String typVal) {
		this.typVal = typVal;
	}
	public String getTimestampe() {
		return timestampe;
	}
	public void setTimestampe(String timestampe) {
		this.timestampe = timestampe;
	}
	public String getSeqid() {
		return seqid;
	}
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}

	public String getGreetings2tw() {
		return greetings2tw;
	}

	public void setGreetings2tw(String greetings2tw) {
		this.greetings2tw = greetings2tw;
	}

	public String getGreetings2en() {
		return greetings2en;
	}

	public void setGreetings2en(String greetings2en) {
		this.greetings2en = greetings2en;
	}

	public String getGreetings2cn() {
		return greetings2cn;
	}

	public void setGreetings2cn(String greetings2cn) {
		this.greetings2cn = greetings2cn;
	}

	public String getGreetings1tw() {
		return greetings1tw;
	}

	public void setGreetings1tw(String greetings1tw) {
		this.greetings1tw = greetings1tw;
	}

	public String getGreetings1en() {
		return greetings1en;
	}

	public void setGreetings1en(String greetings1en) {
		this.greetings1en = greetings1en;
	}

	public String getGreetings1cn() {
		return greetings1cn;
	}

	public void setGreetings1cn(String greetings1cn) {
		this.greetings1cn = greetings1cn;
	}
}
