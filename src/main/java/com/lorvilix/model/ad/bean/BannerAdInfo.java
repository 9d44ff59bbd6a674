package com.lorvilix.model.ad.bean;

/**
 * 横向广告条信息.
 */
public class BannerAdInfo extends AdInfo {

	/** 用户展示周期 */
	private String userPeriod;

	/** 展示用户次数 */
	private Integer userCaps;

	/** 横幅广告图片 */
	private String bannerImg;

	/** 横幅全屏广告图片 */
	private String bannerImgAll;

	/** 横幅广告停留时间 */
	private Integer showTime;

	/** 横幅广告类型 */
	private Integer showStyle;

	public String getBannerImg() {
		return bannerImg;
	}

	public String getBannerImgAll() {
		return bannerImgAll;
	}

	public Integer getShowStyle() {
		return showStyle;
	}

	public Integer getShowTime() {
		return showTime;
	}

	public Integer getUserCaps() {
		return userCaps;
	}

	public String getUserPeriod() {
		return userPeriod;
	}

	/**
	 * 方法: 设置横幅广告图片.
	 * 
	 * @param bannerImg
	 *            横幅广告图片
	 */
	public void setBannerImg(String bannerImg) {
		this.bannerImg = bannerImg;
	}

	/**
	 * 方法: 设置横幅全屏广告图片.
	 * 
	 * @param bannerImg
	 *            横幅全屏广告图片
	 */
	public void setBannerImgAll(String bannerImg) {
		this.bannerImgAll = bannerImg;
	}

	/**
	 * 方法: 设置横幅广告类型.
	 * 
	 * @param showStyle
	 *            横幅广告类型
	 */
	public void setShowStyle(Integer showStyle) {
		this.showStyle = showStyle;
	}

	/**
	 * 方法: 设置横幅广告停留时间.
	 * 
	 * @param showTime
	 *            横幅广告停留时间
	 */
	public void setShowTime(Integer showTime) {
		this.showTime = showTime;
	}

	/**
	 * 方法: 设置展示用户次数.
	 * 
	 * @param userCaps
	 *            展示用户次数
	 */
	public void setUserCaps(Integer userCaps) {
		this.userCaps = userCaps;
	}

	/**
	 * 方法: 设置用户展示周期.
	 * 
	 * @param userPeriod
	 *            用户展示周期
	 */
	public void setUserPeriod(String userPeriod) {
		this.userPeriod = userPeriod;
	}
}
