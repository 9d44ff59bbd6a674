package com.lorvilix.model.ad.bean;

/**
 * 延迟上报的行为, 带过期时间 (秒)
 */
public class ActionExt extends Action {
	private int expireDate;

	public int getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(int expireDate) {
		this.expireDate = expireDate;
	}
}
