package com.lorvilix;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.reflect.TypeToken;
import com.lorvilix.download.DeviceInfoHelper;
import com.lorvilix.download.IntentUtils;
import com.lorvilix.download.NetworkUtil;
import com.lorvilix.model.ScreenSize;
import com.lorvilix.model.ad.bean.Action;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.bean.BannerAdInfo;
import com.lorvilix.model.ad.bean.CreditsWallAdInfo;
import com.lorvilix.model.ad.bean.PushAdInfo;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.model.ad.node.ActionNode;
import com.lorvilix.model.ad.node.DeviceNode;
import com.lorvilix.model.ad.node.RootNode;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告类型与数据类型的对应, 节点与设备信息的创建
 * 广告类型: 1 推送, 2 插屏, 3 横幅, 4 积分墙, 5 推荐墙
 */
public class AdUtil {
	public static final String SDK_VERSION = "1.0";

	public static Class<? extends AdInfo> getAdClass(int adType) {
		switch (adType) {
			case 1:
				return PushAdInfo.class;
			case 2:
				return TableplaqueAdInfo.class;
			case 3:
				return BannerAdInfo.class;
			case 4:
				return CreditsWallAdInfo.class;
			case 5:
				return AppWallAdInfo.class;
			default:
				return AdInfo.class;
		}
	}

	/**
	 * List<广告> 的类型
	 */
	public static Type getAdListType(int adType) {
		return TypeToken.getParameterized(List.class, getAdClass(adType)).getType();
	}

	/**
	 * RootNode<广告> 的类型
	 */
	public static Type getRootNodeType(int adType) {
		return TypeToken.getParameterized(RootNode.class, getAdClass(adType)).getType();
	}

	public static RootNode<?> createRootNode(int adType) {
		return new RootNode<AdInfo>();
	}

	public static ActionNode createActionNode() {
		ActionNode node = new ActionNode();
		node.setActions(new ArrayList<Action>());
		return node;
	}

	public static DeviceNode createDeviceNode(Context context, String appKey, boolean full) {
		DeviceNode device = new DeviceNode();
		ScreenSize size = DeviceInfoHelper.getScreenSize(context);
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		device.setDevAppPackage(context.getPackageName());
		device.setAppKey(appKey);
		device.setSystemVersion(Build.VERSION.RELEASE);
		device.setMobileSystem("android");
		device.setSdkVersion(SDK_VERSION);
		device.setNetwork(String.valueOf(NetworkUtil.getNetworkType(context)));
		device.setResolution(size.getScreenWidth() + "*" + size.getScreenHeight());
		device.setOperator(tm == null ? "" : tm.getNetworkOperatorName());
		device.setBrand(Build.BRAND);
		device.setModel(Build.MODEL);
		if (full) {
			device.setAppList(IntentUtils.listInstalledUserApps(context));
		}
		return device;
	}

	/**
	 * 图片缓存目录
	 */
	public static String getCacheDir(Context context) {
		File dir = new File(context.getCacheDir(), "lorvilix");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
