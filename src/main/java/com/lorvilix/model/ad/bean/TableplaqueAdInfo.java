package com.lorvilix.model.ad.bean;

/**
 * 弹窗数据模型
 */
public class TableplaqueAdInfo extends AdInfo {
    private Integer showStyle;// 展现样式
    private Integer showTime;// 超时时间
    private Integer userCaps;// 用户cap 单个用户能看到此广告的上限
    private String userPeriod;// 当前用户该广告展现时间间隔
    private String tablePlaqueImg;// 弹窗图片的下载链接

    /**
     * @return the showStyle
     */
    public Integer getShowStyle() {
        return showStyle;
    }

    /**
     * @return the showTime
     */
    public Integer getShowTime() {
        return showTime;
    }

    /**
     * @return the tablePlaqueImg
     */
    public String getTablePlaqueImg() {
        return tablePlaqueImg;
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
     * @param showStyle the showStyle to set
     */
    public void setShowStyle(Integer showStyle) {
        this.showStyle = showStyle;
    }

    public void setShowTime(Integer showTime) {
        this.showTime = showTime;
    }

    /**
     * @param tablePlaqueImg the tablePlaqueImg to set
     */
    public void setTablePlaqueImg(String tablePlaqueImg) {
        this.tablePlaqueImg = tablePlaqueImg;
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
