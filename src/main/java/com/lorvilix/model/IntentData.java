/*
 * Serializable carrier of ad details: ad info, base URL, ad type, an action string, extra action
 * codes, ad id, app directory and a send-click flag, read and written through plain accessors.
 */
package com.lorvilix.model;

import com.lorvilix.model.ad.bean.AdInfo;

import java.io.Serializable;

public class IntentData implements Serializable {
	/**
	 * Fixed serialVersionUID, so changing this value makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2081093393672344366L;
	private AdInfo adInfo;
	private String baseUrl;
	private int adType;
	private String type;
	private int[] extAction;
	private int adId;
	private String appDir;
	private boolean isSendClick;

	/**
	 * The int goes to adType and the String goes to type.
	 */
	public IntentData(int type, String action) {
		this.adType = type;
		this.type = action;
	}

	public int getAdId() {
		return adId;
	}

	public AdInfo getAdInfo() {
		return adInfo;
	}

	public int getAdType() {
		return adType;
	}

	public String getAppDir() {
		return appDir;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public int[] getExtAction() {
		return extAction;
	}

	public String getType() {
		return type;
	}

	public boolean isSendClick() {
		return isSendClick;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

	public void setAdType(int adType) {
		this.adType = adType;
	}

	public void setAppDir(String appDir) {
		this.appDir = appDir;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setExtAction(int[] extAction) {
		this.extAction = extAction;
	}

	public void setSendClick(boolean isSendClick) {
		this.isSendClick = isSendClick;
	}

	public void setType(String action) {
		this.type = action;
	}
}
