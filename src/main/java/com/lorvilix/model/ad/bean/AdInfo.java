/*
 * Serializable, cloneable bean for one ad. It holds ids, app name and version, strings for mobile
 * system, operators, brands and areas, network switches, amounts, a display period, and download
 * details such as URL, package, icon and size. Every field is set and read through plain accessors
 * with no validation. AppWallAdInfo extends it, NotificationInfo reads instances, and IntentData
 * carries one.
 */
package com.lorvilix.model.ad.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 基础广告信息.
 */
public class AdInfo implements Serializable ,Cloneable {
	/**
	 * Shallow copy through Object.clone. The new object shares every referenced value; here these
	 * are Strings, Integers and BigDecimals, all immutable, so changing a field on one copy does
	 * not affect the other.
	 */
	public Object clone(){
		Object o = null;
		 try {
			 o =  super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; if it did, null would be
			// returned.
			e.printStackTrace();
		}
		 return o;
	}
	/**
	 * Area ids are kept as one string, and no format is parsed in this class. No serialVersionUID
	 * is declared, so the JVM derives one from the class shape, and adding or removing fields
	 * changes it.
	 */
	private String areaIds;

	/** 广告id */
	private Integer adId;

	/** 应用id */
	private Integer appId;

	/** 应用名称 */
	private String appName;

	/** 自动减 */
	private BigDecimal autoReduceAmount;

	/** 手机操作系统 */
	private String mobileSystem;

	/** 运营商 */
	private String operators;

	/** 广告推荐 */
	private String recommend;

	/** 2g开关 */
	private String g2Switches;

	/** 3g开关 */
	private String g3Switches;

	/** 自动减 */
	private BigDecimal reduceAmount;

	/** WiFi开关 */
	private String wifiSwitches;

	/** 应用版本 */
	private String appVersion;

	/** 展示时间 */
	private String showPeriod;
	/** Kind */
	private Integer kind;
	/** 是否安装 */
	private Integer isInstalled;
	/**
	 * Mobile brands are held as one unparsed string.
	 */
	private String mobileBrands;

	/**
	 * May return null; NotificationInfo adds offsets to this value, which throws
	 * NullPointerException when no ad id was set.
	 */
	public Integer getAdId() {
		return adId;
	}

	public Integer getAppId() {
		return appId;
	}

	/**
	 * 取得应用名称.
	 * 
	 * @return 应用名称
	 */
	public String getAppName() {
		return appName;
	}
	
	  /**
	   * Size is a display string, not a number, so no arithmetic is done on it here.
	   */
	  private String appSize;
	    
	    /** 图标地址 */
	    private String icon;
	    
	    /** 应用简介 */
	    private String intro;
	    /** 标签 */
	    private String labels;

		/**
		 * One string for possibly several image addresses, per the getter's Javadoc; splitting it
		 * is left to callers.
		 */
		private String printscreen;

		private String url;
		private String packageName;

		/**
		 * 取得应用大小
		 * @return 应用大小
		 */
		public String getAppSize() {
			return appSize;
		}
		
		/**
		 * 取得图标地址
		 * @return icon图标地址
		 */
		public String getIcon() {
			return icon;
		}
		/**
		 * 取得应用简介.
		 * @return 应用简介
		 */
		public String getIntro() {
			return intro;
		}
			
	
		/**
		 * 方法: 取得标签.
		 *
		 * @return 标签
		 */
		public String getLabels() {
			return labels;
		}

	
	    public String getMobileBrands() {
		return mobileBrands;
	}

	public void setMobileBrands(String mobileBrands) {
		this.mobileBrands = mobileBrands;
	}

		/**
		 * 取得图片地址集合
		 * @return 多个图片地址
		 */
		public String getPrintscreen() {
			return printscreen;
		}
		

	/**
	 * kind and isInstalled are Integer codes whose values are not interpreted in this class; both
	 * may be null.
	 */
	public Integer getKind() {
		return kind;
	}

	public Integer getIsInstalled() {
		return isInstalled;
	}

	/**
	 * 获得下载包名
	 */
	public String getPackageName() {
		return packageName;
	}
	
	/** 下载地址 */
	public String getUrl() {
        return url;
    }

	public void setAdId(Integer adId) {
		this.adId = adId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * 方法: 设置标签.
	 *
	 * @param labels
	 */
	public void setLabels(String labels) {
		this.labels = labels;
	}
	
	/**
	 * Both amount fields use BigDecimal, keeping exact decimal values as given.
	 */
	public BigDecimal getAutoReduceAmount() {
		return autoReduceAmount;
	}

	public String getMobileSystem() {
		return mobileSystem;
	}

	public String getOperators() {
		return operators;
	}

	/**
	 * NotificationInfo.getAdInfo uses this text as both the push content and the notification
	 * content.
	 */
	public String getRecommend() {
		return recommend;
	}

	/**
	 * Network switch values are raw strings; nothing here converts them to booleans.
	 */
	public String getG2Switches() {
		return g2Switches;
	}

	public String getG3Switches() {
		return g3Switches;
	}

	public BigDecimal getReduceAmount() {
		return reduceAmount;
	}

	public String getWifiSwitches() {
		return wifiSwitches;
	}

	/**
	 * 获取应用版本
	 * 
	 * @return 应用版本
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * 方法: 获取展示时间.
	 * 
	 * @return 展示时间
	 */
	public String getShowPeriod() {
		return showPeriod;
	}
	
	public void setOperators(String operators) {
		this.operators = operators;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAreaIds(String areaIds) {
		this.areaIds = areaIds;
	}

	public String getAreaIds() {
		return areaIds;
	}

	public void setAutoReduceAmount(BigDecimal autoReduceAmount) {
		this.autoReduceAmount = autoReduceAmount;
	}

	public void setMobileSystem(String mobileSystem) {
		this.mobileSystem = mobileSystem;
	}

	/**
	 * 方法: 设置广告推荐.
	 * 
	 * @param recommend
	 *            广告推荐
	 */
	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	/**
	 * 方法: 设置2g开关.
	 * 
	 * @param g2Switches
	 *            2g开关
	 */
	public void setG2Switches(String g2Switches) {
		this.g2Switches = g2Switches;
	}

	/**
	 * 方法: 设置3g开关.
	 * 
	 * @param g3Switches
	 *            3g开关
	 */
	public void setG3Switches(String g3Switches) {
		this.g3Switches = g3Switches;
	}

	public void setReduceAmount(BigDecimal reduceAmount) {
		this.reduceAmount = reduceAmount;
	}

	/**
	 * 方法: 设置WiFi开关.
	 * 
	 * @param wifiSwitches
	 *            WiFi开关
	 */
	public void setWifiSwitches(String wifiSwitches) {
		this.wifiSwitches = wifiSwitches;
	}

	/**
	 * 方法: 设置应用版本.
	 * 
	 * @param appVersion
	 *            应用版本
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * 方法: 设置展示时间.
	 * 
	 * @param showPeriod
	 *            展示时间
	 */
	public void setShowPeriod(String showPeriod) {
		this.showPeriod = showPeriod;
	}

	public void setPrintscreen(String printscreen) {
		this.printscreen = printscreen;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setKind(Integer kind) {
		this.kind = kind;
	}

	public void setIsInstalled(Integer isInstalled) {
		this.isInstalled = isInstalled;
	}
}
