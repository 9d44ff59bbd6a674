package com.lorvilix.model.ad.node;

import java.util.Map;

public class SettingNode {

	/**
	 * @return the delayActions
	 */
	public Map<Integer, Integer> getDelayActions() {
		return delayActions;
	}

	/**
	 * @param delayActions the delayActions to set
	 */
	public void setDelayActions(Map<Integer, Integer> delayActions) {
		this.delayActions = delayActions;
	}

	private String resourcesAddr; // 动态资源地址
	private String cwMaxInstall; // 积分墙可以安装的下载联动的最大个数
	private String cacheExpires;
	private Integer firstDelayshow;
	private Integer pushMaximum;
	private Map<Integer, Integer> delayActions;
	private String serviceDate;

	private String pushTimePeriod;

	/**
	 * @return the pushTimePeriod
	 */
	public String getPushTimePeriod() {
		return pushTimePeriod;
	}

	/**
	 * @param pushTimePeriod
	 *            the pushTimePeriod to set
	 */
	public void setPushTimePeriod(String pushTimePeriod) {
		this.pushTimePeriod = pushTimePeriod;
	}

	private Integer pushMinimumInterval;
	private Integer installInterval;

	/**
	 * @return the cacheExpires
	 */
	public String getCacheExpires() {
		return cacheExpires;
	}

	/**
	 * @return the cwMaxInstall
	 */
	public String getCwMaxInstall() {
		return cwMaxInstall;
	}

	/**
	 * @return the firstDelayshow
	 */
	public Integer getFirstDelayshow() {
		return firstDelayshow;
	}

	/**
	 * @return the installInterval
	 */
	public Integer getInstallInterval() {
		return installInterval;
	}

	/**
	 * @return the pushMaximum
	 */
	public Integer getPushMaximum() {
		return pushMaximum;
	}

	/**
	 * @return the pushMinimumInterval
	 */
	public Integer getPushMinimumInterval() {
		return pushMinimumInterval;
	}

	/**
	 * @return the resourcesAddr
	 */
	public String getResourcesAddr() {
		return resourcesAddr;
	}

	/**
	 * @return the serviceDate
	 */
	public String getServiceDate() {
		return serviceDate;
	}

	/**
	 * @param cacheExpires
	 *            the cacheExpires to set
	 */
	public void setCacheExpires(String cacheExpires) {
		this.cacheExpires = cacheExpires;
	}

	/**
	 * @param cwMaxInstall
	 *            the cwMaxInstall to set
	 */
	public void setCwMaxInstall(String cwMaxInstall) {
		this.cwMaxInstall = cwMaxInstall;
	}

	/**
	 * @param firstDelayshow
	 *            the firstDelayshow to set
	 */
	public void setFirstDelayshow(Integer firstDelayshow) {
		this.firstDelayshow = firstDelayshow;
	}

	/**
	 * @param installInterval
	 *            the installInterval to set
	 */
	public void setInstallInterval(Integer installInterval) {
		this.installInterval = installInterval;
	}

	/**
	 * @param pushMaximum
	 *            the pushMaximum to set
	 */
	public void setPushMaximum(Integer pushMaximum) {
		this.pushMaximum = pushMaximum;
	}

	/**
	 * @param pushMinimumInterval
	 *            the pushMinimumInterval to set
	 */
	public void setPushMinimumInterval(Integer pushMinimumInterval) {
		this.pushMinimumInterval = pushMinimumInterval;
	}

	/**
	 * @param resourcesAddr
	 *            the resourcesAddr to set
	 */
	public void setResourcesAddr(String resourcesAddr) {
		this.resourcesAddr = resourcesAddr;
	}

	/**
	 * @param serviceDate
	 *            the serviceDate to set
	 */
	public void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	@Override
	public String toString() {
		return " resourcesAddr = " + resourcesAddr + "\npushMaximum = " + pushMaximum + "\npushTimePeriod = "
				+ pushTimePeriod + "\ncacheExpires = " + cacheExpires + "\npushMinimumInterval = "
				+ pushMinimumInterval + "\n firstDelayshow = " + firstDelayshow;
	}

}
