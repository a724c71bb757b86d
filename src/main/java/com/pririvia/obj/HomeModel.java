/*
 * Bundles a new-message indicator, a list of NewsModel items, a company title and introduction,
 * and a list of TelModel entries as a serializable bean. All accessors read or write their fields
 * directly, and the list setters keep the caller's list objects.
 */
package com.pririvia.obj;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeModel implements Serializable{

	/**
	 * hasNewMsg is text, not boolean, so callers compare its value themselves.
	 */
	private String hasNewMsg;//是否有消息
	private ArrayList<NewsModel> newsList;//消息列表
	private String homepagetitle;//公司抬头
	private String introduction;//公司简介
	private ArrayList<TelModel> _24tel;

	public ArrayList<TelModel> get_24tel() {
		return _24tel;
	}

	public void set_24tel(ArrayList<TelModel> _24tel) {
		this._24tel = _24tel;
	}

	public String getHasNewMsg() {
		return hasNewMsg;
	}
	public void setHasNewMsg(String hasNewMsg) {
		this.hasNewMsg = hasNewMsg;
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
	public ArrayList<NewsModel> getNewsList() {
		return newsList;
	}
	public void setNewsList(ArrayList<NewsModel> newsList) {
		this.newsList = newsList;
	}

	
}
