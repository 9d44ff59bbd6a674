/*
 * Action node bean with an action code, ad id, package and app names, a date and a count, each
 * exposed by a getter and setter.
 */
package com.lorvilix.model.ad.bean;

/**
 * 行为节点 
 */
public class Action {
	/**
	 * Boxed Integer fields stay null until set, so unboxing an unset getAction, getAdId or
	 * getCount result throws NullPointerException.
	 */
	private Integer action;
	private Integer adId;
	private String packageName;
	private String appName;
	private String date;
	private Integer count;

	public Integer getAction() {
		return action;
	}

	public Integer getAdId() {
		return adId;
	}

	public String getAppName() {
		return appName;
	}

	public Integer getCount() {
		return count;
	}

	public String getDate() {
		return date;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void setAdId(Integer adId) {
		this.adId = adId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
