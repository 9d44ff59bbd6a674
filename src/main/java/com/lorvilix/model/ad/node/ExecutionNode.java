package com.lorvilix.model.ad.node;

public class ExecutionNode {
    private Integer updateDevice;// 是否更新设备信息
    private Integer clearExclude;// 是否清除去重字段
    private Integer updateAd;
    private Integer deleteAdId;

    /**
     * @return the clearExclude
     */
    public Integer getClearExclude() {
        return clearExclude;
    }

    /**
     * @return the deleteAdId
     */
    public Integer getDeleteAdId() {
        return deleteAdId;
    }

    /**
     * @return the updateAd
     */
    public Integer getUpdateAd() {
        return updateAd;
    }

    /**
     * @return the updateDevice
     */
    public Integer getUpdateDevice() {
        return updateDevice;
    }

    /**
     * @param clearExclude the clearExclude to set
     */
    public void setClearExclude(Integer clearExclude) {
        this.clearExclude = clearExclude;
    }

    /**
     * @param deleteAdId the deleteAdId to set
     */
    public void setDeleteAdId(Integer deleteAdId) {
        this.deleteAdId = deleteAdId;
    }

    /**
     * @param updateAd the updateAd to set
     */
    public void setUpdateAd(Integer updateAd) {
        this.updateAd = updateAd;
    }

    /**
     * @param updateDevice the updateDevice to set
     */
    public void setUpdateDevice(Integer updateDevice) {
        this.updateDevice = updateDevice;
    }

}
