package com.lorvilix.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lorvilix.AdUtil;
import com.lorvilix.ad.callback.AdCallback;
import com.lorvilix.cache.ad.AdCacheHandler;
import com.lorvilix.config.Constants;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.model.AppInfo;
import com.lorvilix.model.BusinssInfo;
import com.lorvilix.model.GlobalInfo;
import com.lorvilix.model.UserInfo;
import com.lorvilix.model.ad.bean.Action;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.node.AdNode;
import com.lorvilix.model.ad.node.DeviceNode;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.model.ad.node.SettingNode;
import com.lorvilix.protocol.chain.AdNodeHandler;
import com.lorvilix.protocol.chain.DeviceNodeHandler;
import com.lorvilix.protocol.chain.ExecutionNodeHandler;
import com.lorvilix.protocol.chain.SettingNodeHandler;
import com.lorvilix.request.AdRequestHandler;
import com.lorvilix.storage.cache.CacheManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告管理: 每种广告类型一个实例
 */
public class AdManager<T extends AdInfo> {
	private static final String GLOBAL_INFO_KEY = "globalInfo";
	private static final Map<Integer, AdManager> instances = new HashMap<Integer, AdManager>();

	public CacheManager cache;
	public AdCallback listener = new AdCallback() {
		public void onAdResult(Context context, boolean showResult, AdInfo adInfo, String path, Drawable icon, String message, boolean showAppInfo) {
		}

		public void onAppInfoReady(Context context, AppInfo appInfo, Drawable icon) {
		}

		public void onError(String msg) {
		}

		public void onClose(Context context) {
		}

		public void onSettingLoaded(SettingNode setting) {
		}

		public void onAdShown(Context context, AdInfo adInfo, int index, String message) {
		}

		public void onProgress(Context context, int progress) {
		}
	};
	private Context context;
	private Handler uiHandler;
	private final BusinssInfo info = new BusinssInfo();
	private int adType;

	public AdManager() {
	}

	public AdManager(int adType) {
		this.adType = adType;
	}

	public static synchronized AdManager getInstance(int adType) {
		return instances.get(adType);
	}

	public static synchronized void putInstance(int adType, AdManager manager) {
		instances.put(adType, manager);
	}

	/**
	 * 取该类型的实例, 没有则创建
	 */
	public static synchronized AdManager getOrCreate(Context context, int adType) {
		AdManager manager = getInstance(adType);
		if (manager == null) {
			manager = createInstance(context, adType);
			putInstance(adType, manager);
		}
		return manager;
	}

	public static AdManager createInstance(Context context, int adType) {
		AdManager manager = adType == 5 ? ReDictory.scheduleInit() : new AdManager(adType);
		manager.bootstrap(context);
		return manager;
	}

	public static UserInfo getUserInfo(CacheManager cache) {
		UserInfo userInfo = (UserInfo) cache.get(Constants.USER_INFO_CACHE_KEY, UserInfo.class);
		return userInfo != null ? userInfo : new UserInfo();
	}

	public static void saveUserInfo(CacheManager cache, UserInfo userInfo) {
		cache.put(Constants.USER_INFO_CACHE_KEY, userInfo);
	}

	public static GlobalInfo getGlobalInfo(CacheManager cache) {
		GlobalInfo info = (GlobalInfo) cache.get(GLOBAL_INFO_KEY, GlobalInfo.class);
		if (info == null) {
			info = new GlobalInfo();
		}
		if (info.downloadAppInfo == null) {
			info.downloadAppInfo = new HashMap<String, AppInfo>();
		}
		return info;
	}

	public static void saveGlobalInfo(CacheManager cache, GlobalInfo info) {
		cache.put(GLOBAL_INFO_KEY, info);
	}

	/**
	 * 下载记录所在的全局缓存
	 */
	public static CacheManager readDownloadRecord(Context context) {
		return CacheManager.getInstance(context, 0);
	}

	public static SettingNode getSettingNode(CacheManager cache) {
		return cache.getSettingNode();
	}

	/**
	 * 从缓存的广告列表中轮流取出 lastAdId 之后的一条, 并记下它
	 */
	public static AdInfo nextAdInfo(CacheManager cache, List<?> ads, Integer lastAdId) {
		int next = 0;
		for (int i = 0; i < ads.size(); i++) {
			if (((AdInfo) ads.get(i)).getAdId().equals(lastAdId)) {
				next = (i + 1) % ads.size();
				break;
			}
		}
		AdInfo adInfo = (AdInfo) ads.get(next);
		UserInfo userInfo = getUserInfo(cache);
		userInfo.lastAdId = adInfo.getAdId();
		saveUserInfo(cache, userInfo);
		return adInfo;
	}

	public void bootstrap(Context context) {
		this.context = context.getApplicationContext();
		this.cache = CacheManager.getInstance(context, getAdType());
		this.uiHandler = new Handler(Looper.getMainLooper());
		info.setAdType(getAdType());
		info.setRootNode(createRootNode());
		ResourceHost.init(context);
	}

	/**
	 * 初始化: 记下应用的 appKey
	 */
	public int init(Context context, String appKey) {
		bootstrap(context);
		UserInfo userInfo = getUserInfo();
		userInfo.appKey = appKey;
		saveUserInfo(cache, userInfo);
		info.setReady(true);
		return 0;
	}

	public Context getContext() {
		return context;
	}

	public int getAdType() {
		return adType;
	}

	public boolean isReady() {
		return info.isReady();
	}

	public Type getDataType() {
		return AdUtil.getAdListType(getAdType());
	}

	public TypeToken<RootNode<T>> getTypeToken() {
		return (TypeToken<RootNode<T>>) TypeToken.getParameterized(RootNode.class, AdUtil.getAdClass(getAdType()));
	}

	public String getCacheDir() {
		return AdUtil.getCacheDir(context);
	}

	public RootNode<T> getRootNode() {
		return (RootNode<T>) info.getRootNode();
	}

	public UserInfo getUserInfo() {
		return getUserInfo(cache);
	}

	public int getLastAdId() {
		return getUserInfo().lastAdId;
	}

	public SettingNode getSetting() {
		SettingNode setting = getRootNode() == null ? null : getRootNode().getSetting();
		return setting != null ? setting : cache.getSettingNode();
	}

	public DeviceNode getDeviceNode(boolean full) {
		return AdUtil.createDeviceNode(context, getUserInfo().appKey, full);
	}

	public void onSettingLoaded(SettingNode setting) {
		cache.onSettingLoaded(setting);
		listener.onSettingLoaded(setting);
	}

	/**
	 * 处理服务器下发的设置与指令
	 */
	public void refresh() {
		RootNode<T> root = getRootNode();
		if (root.getSetting() != null) {
			onSettingLoaded(root.getSetting());
		}
		new AdNodeHandler(new DeviceNodeHandler(new SettingNodeHandler(new ExecutionNodeHandler(null)))).handle(this, root);
	}

	public RootNode<T> createRootNode() {
		return new RootNode<T>();
	}

	public RootNode<T> buildNodeForLastAd(int lastAdId) {
		RootNode<T> root = createRootNode();
		AdNode<T> adNode = root.createAdNode();
		adNode.setAdType(getAdType());
		adNode.setLastAdId(lastAdId);
		return root;
	}

	public RootNode<T> buildRootNode(Integer adId, int action, String pkg) {
		RootNode<T> root = createRootNode();
		root.setAction(AdUtil.createActionNode());
		Action a = new Action();
		a.setAction(action);
		a.setAdId(adId);
		a.setPackageName(pkg);
		a.setCount(1);
		root.getAction().getActions().add(a);
		return root;
	}

	/**
	 * 点击上报
	 */
	public void onAdClicked(AdInfo ad) {
		request(Constants.ACTION_REPORT, buildRootNode(ad.getAdId(), 4, ad.getPackageName()), null, false);
	}

	/**
	 * 删除缓存中的广告
	 */
	public void removeFromCache(Integer adId) {
		String[] keys = {Constants.AD_LIST_CACHE_KEY, AppConstants.APP_WALL_LIST_KEY, AppConstants.CATEGORY_LIST_KEY};
		for (String key : keys) {
			List<AdInfo> ads = (List<AdInfo>) cache.get(key, getDataType());
			if (ads == null) {
				continue;
			}
			for (Iterator<AdInfo> it = ads.iterator(); it.hasNext(); ) {
				if (it.next().getAdId().equals(adId)) {
					it.remove();
				}
			}
			cache.update(key, ads, 0);
		}
	}

	public void postToUi(Runnable task) {
		uiHandler.post(task);
	}

	/**
	 * 经请求流水线发送请求
	 */
	public void request(String path, RootNode<?> root, AdRequestListener listener, boolean isAppend) {
		AdRequestHandler handler = new AdRequestHandler(context, getAdType(), cache, this);
		attachRequestHandler(handler);
		handler.execute(path, root, listener, isAppend);
	}

	protected void attachRequestHandler(AdRequestHandler adHandler) {
		adHandler.setCacheHandler(new AdCacheHandler());
	}
}
