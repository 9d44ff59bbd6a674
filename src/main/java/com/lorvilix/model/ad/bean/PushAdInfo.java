package com.lorvilix.model.ad.bean;

public class PushAdInfo extends AdInfo {
    private int hasBoundAd;// 是否增加绑定A 0：没有 1：有
    private Integer userCaps;// 用户cap 单个用户能看到此广告的上限
    private String userPeriod;// 当前用户该广告展现时间间隔

    /**
     * @return the hasBoundAd
     */
    public int getHasBoundAd() {
        return hasBoundAd;
    }

    /**
     * @return the userCaps
     */
    public Integer getUserCaps() {
        return userCaps;
    }

    /**
     * @return the userPeriod
     */
    public String getUserPeriod() {
        return userPeriod;
    }

    /**
     * @param hasBoundAd the hasBoundAd to set
     */
    public void setHasBoundAd(int hasBoundAd) {
        this.hasBoundAd = hasBoundAd;
    }

    /**
     * @param userCaps the userCaps to set
     */
    public void setUserCaps(Integer userCaps) {
        this.userCaps = userCaps;
    }

    /**
     * @param userPeriod the userPeriod to set
     */
    public void setUserPeriod(String userPeriod) {
        this.userPeriod = userPeriod;
    }


}
