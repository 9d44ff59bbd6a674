package com.lorvilix.download.config;

/**
 * SDK字符串常量: 日志标签、缓存键、Intent参数、界面文字与图片名称
 */
public class AppConstants {

	// 日志
	public static final String REQUEST_HANDLER_TAG = "AdRequestHandler";
	public static final String TASK_TAG = "DownloadTask";
	public static final String LOG_TAG = "lorvilix";
	public static final String LOG_CATEGORY = "ad";
	public static final String MSG_AD_DELETED = "ad deleted: ";
	public static final String CIPHER_KEY = "lorvilix";

	// 缓存键
	public static final String PACKAGE_NAME_KEY = "packageName";
	public static final String APP_WALL_LIST_KEY = "appWallList";
	public static final String CATEGORY_LIST_KEY = "categoryList";
	public static final String LAST_AD_ID_KEY = "lastAdId";
	public static final String IS_END_KEY = "isEnd";
	public static final String KEY_INTENT_DATA = "intentData";

	// Intent参数
	public static final String EXTRA_AD_INFO = "adInfo";
	public static final String EXTRA_PACKAGE = "package";
	public static final String EXTRA_DIRECTION = "direction";

	// 点击路由类型
	public static final String TYPE_INSTALL = "install";
	public static final String TYPE_ACTIVITY = "activity";
	public static final String TYPE_WEB = "web";
	public static final String TYPE_OTHER = "other";

	// 界面文字
	public static final String TOAST_DOWNLOAD_STARTED = " 开始下载";
	public static final String ERROR_INCOMPLETE = "下载不完整";
	public static final String ERROR_DOWNLOAD_FAILED = "下载失败";
	public static final String DOWNLOADING_TEXT = "正在下载 ";
	public static final String DOWNLOAD_COMPLETE_TEXT = " 下载完成";
	public static final String LOAD_MORE_TEXT = "加载更多";
	public static final String LOAD_END_TEXT = "已全部加载";
	public static final String LOADING_TEXT = "正在加载...";
	public static final String LOADING_TITLE = "精品推荐";
	public static final String LOADING_SUBTITLE = "正在为您加载";
	public static final String ACTION_TEXT = "重新加载";
	public static final String FLOOR_TITLE = "更多精品应用";
	public static final String FLOOR_SUBTITLE = "点击查看全部";
	public static final String LOAD_FAIL_TEXT = "加载失败";
	public static final String LOAD_FAIL_HINT = "请检查网络后重试";
	public static final String DOWNLOAD_TEXT = "下载";
	public static final String CLOSE_TEXT = "关闭";

	// 图片名称 (res/drawable)
	public static final String ARROW_IMAGE = "lx_arrow";
	public static final String CHECKED_IMAGE = "lx_checked";
	public static final String UNCHECKED_IMAGE = "lx_unchecked";
	public static final String CLOSE_IMAGE = "lx_close";
	public static final String DM_IMAGE_FIRST = "lx_dm_first";
	public static final String DM_IMAGE_SECOND = "lx_dm_second";
	public static final String CLOSE_BUTTON_IMAGE = "lx_close_button";
	public static final String CLOSE_BUTTON_PRESSED_IMAGE = "lx_close_button_pressed";
	public static final String FOOTER_BACKGROUND = "lx_footer_bg";
	public static final String LIST_DIVIDER = "lx_list_divider";
	public static final String FLOOR_ICON = "lx_floor_icon";
	public static final String LOAD_FAIL_ICON = "lx_load_fail";
	public static final String LOADING_PROGRESS_IMAGE = "lx_loading";
	public static final String LOADING_FRAME_0 = "lx_loading_0";
	public static final String LOADING_FRAME_1 = "lx_loading_1";
	public static final String LOADING_FRAME_2 = "lx_loading_2";
	public static final String LOADING_FRAME_3 = "lx_loading_3";
	public static final String LOADING_ICON = "lx_loading_icon";
	public static final String ACTION_BACKGROUND_NORMAL = "lx_action_bg";
	public static final String ACTION_BACKGROUND_PRESSED = "lx_action_bg_pressed";
}
