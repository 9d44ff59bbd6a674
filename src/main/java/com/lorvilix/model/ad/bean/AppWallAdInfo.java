/*
 * App-wall ad: AdInfo plus two int flags, isRecommend and hasBoundAd, both 0 by default and not
 * interpreted here.
 */
package com.lorvilix.model.ad.bean;

/**
 * 移动推荐墙广告.
 */
public class AppWallAdInfo extends AdInfo {

	private int isRecommend;

	private int hasBoundAd;

	public int getHasBoundAd() {
		return hasBoundAd;
	}

	public int getIsRecommend() {
		return isRecommend;
	}
	public void setHasBoundAd(int hasBoundAd) {
		this.hasBoundAd = hasBoundAd;
	}
	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}
}
