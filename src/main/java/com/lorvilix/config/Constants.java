package com.lorvilix.config;

/**
 * SDK常量: 请求路径、服务器地址、缓存键、广播与开关名称
 */
public class Constants {

	// 请求路径; 应用墙分类也用取广告的路径, 点击上报也用行为上报的路径
	public static final String PATH_AD = "ad";
	public static final String PATH_DEVICE = "device";
	public static final String ACTION_REPORT = "action";

	// 服务器地址, 初始化时从设置 ads_hosts 读入 (ResourceHost.init)
	public static String[] HOSTS = new String[0];
	public static int hostIndex = 0;

	// 加密与缓存键
	public static final String DES_KEY = "lorvilix";
	public static final String AD_LIST_CACHE_KEY = "adList";
	public static final String ACTION_LIST_CACHE_KEY = "actionList";
	public static final String USER_INFO_CACHE_KEY = "userInfo";

	// 默认值
	public static final Integer DEFAULT_LAST_AD_ID = 0;
	public static final Integer DEFAULT_NEXT_REQUEST_AD_ID = 0;

	// 下载
	public static final String APK_DIR = "lorvilix_apk";
	public static final String ACTION_DOWNLOAD_STATE = "com.lorvilix.action.DOWNLOAD_STATE";
	public static final String EXTRA_AD_ID = "adId";
	public static final String EXTRA_PROGRESS = "progress";
	public static final String EXTRA_FINISHED = "finished";
	public static final String EXTRA_IN_PROGRESS = "inProgress";
	public static final String EXTRA_INSTALL = "install";
	public static final String EXTRA_SUCCESS = "success";
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_PACKAGE = "package";
	public static final String EXTRA_AD_INFO = "adInfo";

	// 插屏
	public static final String ACTION_CLOSE_INTERSTITIAL = "com.lorvilix.action.CLOSE_INTERSTITIAL";
	public static final String EXTRA_LAUNCH_TYPE = "launchType";

	// 开关名称 (小写, 如 "clickdown:1,autodown:0")
	public static final String SWITCH_CLICK_DOWN = "clickdown";
	public static final String SWITCH_AUTO_DOWN = "autodown";
	public static final String SWITCH_SHOW_STALL_BAR = "showstallbar";
	public static final String SWITCH_UNINSTALL_BAR = "uninstallbar";
	public static final String SWITCH_AUTO_OPEN = "autoopen";
	public static final String SWITCH_FULLSCREEN_DOWN = "fullscreendown";
}
