package com.lorvilix.download;

import android.content.Context;
import android.util.DisplayMetrics;

import com.lorvilix.model.ScreenSize;

/**
 * 设备信息
 */
public class DeviceInfoHelper {

	public static ScreenSize getScreenSize(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new ScreenSize(dm.widthPixels, dm.heightPixels);
	}
}
