package com.lorvilix.download;

import android.content.Context;

import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.bean.AdSwitches;

/**
 * 按当前网络取广告的开关
 */
public class ClickConfigUtil {

	public static AdSwitches getSwitches(Context context, AdInfo ad) {
		switch (NetworkUtil.getNetworkType(context)) {
			case 1:
				return new AdSwitches(ad.getWifiSwitches());
			case 3:
				return new AdSwitches(ad.getG3Switches());
			default:
				return new AdSwitches(ad.getG2Switches());
		}
	}
}
