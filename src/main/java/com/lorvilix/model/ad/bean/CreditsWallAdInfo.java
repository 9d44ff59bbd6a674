package com.lorvilix.model.ad.bean;

/**
 * 积分墙广告.
 */
public class CreditsWallAdInfo extends AdInfo {

	private String billingInfo = null;
	// 计费接口积分
	private Integer billingIntegral = null;
	// 计费金额
	private Integer billingPrice = null;
	// 计费用户方法
	private Integer billingUserMethod = null;
	// 类别
	private Integer category = 0;
	// 下载任务积分
	private Integer installCredits = 0;
	// 下载延迟时间
	private Integer installDelayTime = null;
	// 最大打开次数
	private Integer maximumOpenTimes = null;
	// 打开任务积分
	private Integer openCredits = 0;

	// 打开延迟时间
	private Integer openDelayTime = null;
	// 需求
	private String requirement = null;

	private String taskIntro;

	/**
	 * 方法: 获取计费接口信息.
	 * 
	 * @return 计费接口信息
	 */
	public String getBillingInfo() {
		return billingInfo;
	}

	/**
	 * 方法: 获取计费接口积分.
	 * 
	 * @return 计费接口积分
	 */
	public Integer getBillingIntegral() {
		return billingIntegral;
	}

	/**
	 * 方法: 获取计费金额.
	 * 
	 * @return 计费金额
	 */
	public Integer getBillingPrice() {
		return billingPrice;
	}

	/**
	 * 方法: 获取计费用户方法.
	 * 
	 * @return 计费用户方法
	 */
	public Integer getBillingUserMethod() {
		return billingUserMethod;
	}

	/**
	 * 方法: 获取类别.
	 * 
	 * @return 类别
	 */
	public Integer getCategory() {
		return category;
	}

	/**
	 * 方法: 获取下载任务积分.
	 * 
	 * @return 下载任务积分
	 */
	public Integer getInstallCredits() {
		return installCredits;
	}

	/**
	 * 方法: 获取下载延迟时间.
	 * 
	 * @return 下载延迟时间
	 */
	public Integer getInstallDelayTime() {
		return installDelayTime;
	}

	/**
	 * 方法: 获取最大打开次数.
	 * 
	 * @return 最大打开次数
	 */
	public Integer getMaximumOpenTimes() {
		return maximumOpenTimes;
	}
	/**
	 * 方法: 获取打开任务积分.
	 * 
	 * @return 打开任务积分
	 */
	public Integer getOpenCredits() {
		return openCredits;
	}
	/**
	 * 方法: 获取打开延迟时间.
	 * 
	 * @return 打开延迟时间
	 */
	public Integer getOpenDelayTime() {
		return openDelayTime;
	}
	/**
	 * 方法: 获取需求.
	 * 
	 * @return
	 */
	public String getRequirement() {
		return requirement;
	}

	/**
	 * 方法: 获取任务.
	 * 
	 * @return
	 */
	public String getTaskIntro() {
		return taskIntro;
	}

	/**
	 * 方法: 设置计费接口信息.
	 * 
	 * @param billingInfo
	 *            计费接口信息
	 */
	public void setBillingInfo(String billingInfo) {
		this.billingInfo = billingInfo;
	}

	/**
	 * 方法: 设置计费接口积分.
	 * 
	 * @param billingIntegral
	 *            计费接口积分
	 */
	public void setBillingIntegral(Integer billingIntegral) {
		this.billingIntegral = billingIntegral;
	}

	/**
	 * 方法: 设置计费金额.
	 * 
	 * @param billingPrice
	 *            计费金额
	 */
	public void setBillingPrice(Integer billingPrice) {
		this.billingPrice = billingPrice;
	}

	/**
	 * 方法: 设置计费用户方法.
	 * 
	 * @param billingUserMethod
	 *            计费用户方法
	 */
	public void setBillingUserMethod(Integer billingUserMethod) {
		this.billingUserMethod = billingUserMethod;
	}

	/**
	 * 方法: 设置类别.
	 * 
	 * @param category
	 *            类别
	 */
	public void setCategory(Integer category) {
		this.category = category;
	}

	/**
	 * 方法: 设置下载任务积分.
	 * 
	 * @param installCredits
	 *            下载任务积分
	 */
	public void setInstallCredits(Integer installCredits) {
		this.installCredits = installCredits;
	}

	/**
	 * 方法: 设置下载延迟时间.
	 * 
	 * @param installDelayTime
	 *            下载延迟时间
	 */
	public void setInstallDelayTime(Integer installDelayTime) {
		this.installDelayTime = installDelayTime;
	}

	/**
	 * 方法: 设置最大打开次数.
	 * 
	 * @param maximumOpenTimes
	 *            最大打开次数
	 */
	public void setMaximumOpenTimes(Integer maximumOpenTimes) {
		this.maximumOpenTimes = maximumOpenTimes;
	}

	/**
	 * 方法: 设置打开任务积分.
	 * 
	 * @param openCredits
	 *            打开任务积分
	 */
	public void setOpenCredits(Integer openCredits) {
		this.openCredits = openCredits;
	}

	/**
	 * 方法: 设置打开延迟时间.
	 * 
	 * @param openDelayTime
	 *            打开延迟时间
	 */
	public void setOpenDelayTime(Integer openDelayTime) {
		this.openDelayTime = openDelayTime;
	}

	/**
	 * 方法: 设置需求.
	 * 
	 * @param requirement
	 */
	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	/**
	 * 方法: 设置任务.
	 * 
	 * @param taskIntro
	 */
	public void setTaskIntro(String taskIntro) {
		this.taskIntro = taskIntro;
	}
}
