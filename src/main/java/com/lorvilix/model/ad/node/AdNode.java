package com.lorvilix.model.ad.node;

import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.bean.AdInfo;

import java.util.List;

/**
 * Holds ad data for one response, either as a single adInfo or as adList. Every field is a boxed
 * Integer or object, so an unset field reads as null, and unboxing it into an int throws
 * NullPointerException.
 */
public class AdNode<T extends AdInfo> {
    private Integer adId;
    private List<T> adList;
    private Integer showStyle;// 广告展现样式
    /**
     * lastAdId is the only field with a starting value. setLastAdId(null) replaces it with null
     * rather than restoring the default.
     */
    private Integer lastAdId = Constants.DEFAULT_LAST_AD_ID;
    private String exclude;
    private Integer credits;
    private T adInfo;

    private Integer adType;// 广告类型

    private Integer isEnd;// 本次推送是否为最后一条推送
    private Integer delayTime;// 延时的时间
    private Integer category;// Native展示的类型标志
    private Integer hasPayment; // 是否含有付费应用的下载广告


    /**
     * @return the adId
     */
    public Integer getAdId() {
        return adId;
    }

    /**
     * @return the adInfo
     */
    public T getAdInfo() {
        return adInfo;
    }

    /**
     * @return the adList
     */
    public List<T> getAdList() {
        // Returns the stored list itself, so changes made through it change this node.
        return adList;
    }

    /**
     * @return the adType
     */
    public Integer getAdType() {
        return adType;
    }

    /**
     * @return the category
     */
    public Integer getCategory() {
        return category;
    }

    /**
     * @return the credits
     */
    public Integer getCredits() {
        return credits;
    }

    /**
     * @return the delayTime
     */
    public Integer getDelayTime() {
        return delayTime;
    }

    public String getExclude() {
        return exclude;
    }

    public Integer getHasPayment() {
        return hasPayment;
    }

    /**
     * @return the isEnd
     */
    public Integer getIsEnd() {
        return isEnd;
    }

    public Integer getLastAdId() {
        return lastAdId;
    }

    /**
     * @return the showStyle
     */
    public Integer getShowStyle() {
        return showStyle;
    }

    public void setAdId(Integer adId) {
        this.adId = adId;
    }

    /**
     * @param adInfo the adInfo to set
     */
    public void setAdInfo(T adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * @param adList the adList to set
     */
    public void setAdList(List<T> adList) {
        // The given list is kept by reference, not copied, so later changes by the caller show up
        // here.
        this.adList = adList;
    }

    /**
     * @param adType the adType to set
     */
    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    /**
     * @param category the category to set
     */
    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * @param credits the credits to set
     */
    public void setCredits(Integer credits) {
        this.credits = credits;
    }

    /**
     * @param delayTime the delayTime to set
     */
    public void setDelayTime(Integer delayTime) {
        this.delayTime = delayTime;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public void setHasPayment(Integer hasPayment) {
        this.hasPayment = hasPayment;
    }

    /**
     * @param isEnd the isEnd to set
     */
    public void setIsEnd(Integer isEnd) {
        this.isEnd = isEnd;
    }

    public void setLastAdId(Integer lastAdId) {
        this.lastAdId = lastAdId;
    }

    /**
     * @param showStyle the showStyle to set
     */
    public void setShowStyle(Integer showStyle) {
        this.showStyle = showStyle;
    }

}
