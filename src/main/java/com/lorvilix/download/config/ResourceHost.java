package com.lorvilix.download.config;

import android.content.Context;
import android.text.TextUtils;

import com.lorvilix.config.Constants;

/**
 * 服务器与动态资源地址
 */
public class ResourceHost {

	private static String resourcesAddr;

	/**
	 * 从设置 (资源 string-array "ads_hosts") 读入广告服务器地址
	 */
	public static synchronized void init(Context context) {
		if (Constants.HOSTS.length == 0) {
			int id = context.getResources().getIdentifier("ads_hosts", "array", context.getPackageName());
			if (id != 0) {
				Constants.HOSTS = context.getResources().getStringArray(id);
			}
		}
	}

	/**
	 * 当前使用的广告服务器
	 */
	public static String getHost() {
		return Constants.HOSTS.length == 0 ? "" : Constants.HOSTS[Constants.hostIndex];
	}

	/**
	 * 服务器下发的动态资源地址 (SettingNode.resourcesAddr)
	 */
	public static void setResourcesAddr(String addr) {
		if (!TextUtils.isEmpty(addr)) {
			resourcesAddr = addr;
		}
	}

	/**
	 * 相对路径补全为资源地址
	 */
	public static String buildUrl(String relative) {
		if (relative != null && relative.startsWith("http")) {
			return relative;
		}
		String base = resourcesAddr != null ? resourcesAddr : getHost();
		return relative == null ? base : base + relative;
	}
}
