package com.lorvilix.model.ad.node;

import com.lorvilix.model.ad.bean.AdInfo;

public class RootNode<T extends AdInfo> {

	private ActionNode action;// Action结点
	private ExecutionNode execution;// Execution节点
	private DeviceNode device;// 设备节点
	private AdNode<T> ad;// 广告节点
	private AppendNode append;// 附加结点
	private SettingNode setting;// 设置结点

	public ActionNode createActionNode() {
		return action = action == null ? new ActionNode() : action;
	}

	public AdNode<T> createAdNode() {
		return ad = new AdNode<T>();
	}

	public AppendNode createAppendNode() {
		return append = append == null ? new AppendNode() : append;
	}

	public DeviceNode createDeviceNode() {
		return device = device == null ? new DeviceNode() : device;
	}

	public ExecutionNode createExecutionNode() {
		return execution = execution == null ? new ExecutionNode() : execution;
	}

	public SettingNode createSettingNode() {
		return setting = setting == null ? new SettingNode() : setting;
	}

	public ActionNode getAction() {
		return action;
	}

	public AdNode<T> getAd() {
		return ad;
	}

	public AppendNode getAppend() {
		return append;
	}

	public DeviceNode getDevice() {
		return device;
	}

	public ExecutionNode getExecution() {
		return execution;
	}

	public SettingNode getSetting() {
		return setting;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(ActionNode action) {
		this.action = action;
	}

	/**
	 * @param ad
	 *            the ad to set
	 */
	public void setAd(AdNode<T> ad) {
		this.ad = ad;
	}

	/**
	 * @param append
	 *            the append to set
	 */
	public void setAppend(AppendNode append) {
		this.append = append;
	}

	/**
	 * @param device
	 *            the device to set
	 */
	public void setDevice(DeviceNode device) {
		this.device = device;
	}

	/**
	 * @param execution
	 *            the execution to set
	 */
	public void setExecution(ExecutionNode execution) {
		this.execution = execution;
	}

	/**
	 * @param setting
	 *            the setting to set
	 */
	public void setSetting(SettingNode setting) {
		this.setting = setting;
	}

}
