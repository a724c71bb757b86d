/*
 * Groups three public lists with no accessors: two of Commonuse entries and one of
 * InternationalRegionList entries. Each entry holds city, cityname and initial as public String
 * fields.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.List;

public class HospitalAdvancedObj implements Serializable {
	/**
	 * 常用城市列表
	 */
	public List<Commonuse> commonuse;
	/**
	 * 搜索城市列表
	 */
	public List<Commonuse> searchList;
	/**
	 * 国际化区域列表
	 */
	public List<InternationalRegionList> internationalRegionList;
	 /**
     * 国际化区域列表
     */
    public static class InternationalRegionList implements Serializable {
    	public String city;
    	public String cityname;
    	public String initial;
    	/**
    	 * This is the one field that Commonuse lacks, and it is held as a plain String like the
    	 * others.
    	 */
    	public String Singapore;
    }
	/**
	 * 常用城市
	 */
	public static  class Commonuse implements Serializable {
		public String city;
		public String cityname;
		public String initial;
	}
}
