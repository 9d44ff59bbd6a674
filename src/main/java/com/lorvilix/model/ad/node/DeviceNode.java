package com.lorvilix.model.ad.node;

import java.util.List;
import java.util.Map;

public class DeviceNode {
    private String devAppPackage;// 接入应用packageName
    private String appKey;// 接入应用APPkey
    private String systemVersion;// 用户手机系统版本
    private String phoneNumber;// 手机号
    private String mobileSystem;// 客户端手机系统
    private String sdkVersion;// sdk版本
    private String network;// 网络情况

    private List<Map<String, String>> appList;// 用户安装应用表
    private String imei;// 用户imei
    private String location;// 用户经纬度
    private String resolution;// 分辨率
    private String operator;// sim卡运营商
    private String simSerialNum;// sim卡序列号（于IMSI不同）
    private String brand;// 品牌（如小米）
    private String model;// 手机型号
    /**
     * @return the appKey
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * @return the appList
     */
    public List<Map<String, String>> getAppList() {
        return appList;
    }

    /**
     * @return the brand
     */
    public String getBrand() {
        return brand;
    }

    /**
     * @return the devAppPackage
     */
    public String getDevAppPackage() {
        return devAppPackage;
    }

    /**
     * @return the imei
     */
    public String getImei() {
        return imei;
    }

    /**
     * @return the location
     */
    public String getLocation() {
        return location;
    }

    /**
     * @return the mobileSystem
     */
    public String getMobileSystem() {
        return mobileSystem;
    }

    /**
     * @return the model
     */
    public String getModel() {
        return model;
    }

    /**
     * @return the network
     */
    public String getNetwork() {
        return network;
    }

    /**
     * @return the operator
     */
    public String getOperator() {
        return operator;
    }

    /**
     * @return the phoneNumber
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * @return the resolution
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * @return the sdkVersion
     */
    public String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * @return the simSerialNum
     */
    public String getSimSerialNum() {
        return simSerialNum;
    }

    /**
     * @return the systemVersion
     */
    public String getSystemVersion() {
        return systemVersion;
    }

    /**
     * @param appKey the appKey to set
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * @param appList the appList to set
     */
    public void setAppList(List<Map<String, String>> appList) {
        this.appList = appList;
    }

    /**
     * @param brand the brand to set
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * @param devAppPackage the devAppPackage to set
     */
    public void setDevAppPackage(String devAppPackage) {
        this.devAppPackage = devAppPackage;
    }

    /**
     * @param imei the imei to set
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * @param mobileSystem the mobileSystem to set
     */
    public void setMobileSystem(String mobileSystem) {
        this.mobileSystem = mobileSystem;
    }

    /**
     * @param model the model to set
     */
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @param network the network to set
     */
    public void setNetwork(String network) {
        this.network = network;
    }

    /**
     * @param operator the operator to set
     */
    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * @param phoneNumber the phoneNumber to set
     */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * @param resolution the resolution to set
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    /**
     * @param sdkVersion the sdkVersion to set
     */
    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }


    /**
     * @param simSerialNum the simSerialNum to set
     */
    public void setSimSerialNum(String simSerialNum) {
        this.simSerialNum = simSerialNum;
    }

    /**
     * @param systemVersion the systemVersion to set
     */
    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

}
