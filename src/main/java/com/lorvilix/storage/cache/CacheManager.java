package com.lorvilix.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvilix.download.TimeUtil;
import com.lorvilix.download.config.ResourceHost;
import com.lorvilix.model.ad.node.SettingNode;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 按广告类型分开的持久缓存: 每个键一条 JSON, 可带过期时间 (秒)
 */
public class CacheManager {
	private static final String SETTING_KEY = "setting";
	private static final String EXPIRE_SUFFIX = ".expire";
	private static final Map<Integer, CacheManager> instances = new HashMap<Integer, CacheManager>();

	private final Context context;
	private final SharedPreferences prefs;
	private final Gson gson = new Gson();

	private CacheManager(Context context, int id) {
		this.context = context.getApplicationContext();
		prefs = this.context.getSharedPreferences("lorvilix_cache_" + id, Context.MODE_PRIVATE);
	}

	public static synchronized CacheManager getInstance(Context context, int id) {
		CacheManager cache = instances.get(id);
		if (cache == null || cache.context != context.getApplicationContext()) {
			cache = new CacheManager(context, id);
			instances.put(id, cache);
		}
		return cache;
	}

	/**
	 * 读取; 不存在或已过期时返回 null
	 */
	public synchronized Object get(String key, Type type) {
		String json = prefs.getString(key, null);
		if (json == null) {
			return null;
		}
		long expire = prefs.getLong(key + EXPIRE_SUFFIX, 0);
		if (expire != 0 && TimeUtil.now() >= expire) {
			remove(key);
			return null;
		}
		return gson.fromJson(json, type);
	}

	/**
	 * 写入, 不过期
	 */
	public synchronized void put(String key, Object value) {
		prefs.edit().putString(key, gson.toJson(value)).remove(key + EXPIRE_SUFFIX).commit();
	}

	/**
	 * 写入, expire 秒后过期
	 */
	public synchronized void save(String key, Object value, int expire) {
		prefs.edit().putString(key, gson.toJson(value))
				.putLong(key + EXPIRE_SUFFIX, TimeUtil.now() + expire * 1000L).commit();
	}

	/**
	 * 替换内容, 保留原有的过期时间; 没有原条目时同 save
	 */
	public synchronized void update(String key, Object value, int expire) {
		if (prefs.contains(key)) {
			prefs.edit().putString(key, gson.toJson(value)).commit();
		} else {
			save(key, value, expire);
		}
	}

	public synchronized void remove(String key) {
		prefs.edit().remove(key).remove(key + EXPIRE_SUFFIX).commit();
	}

	public void onSettingLoaded(SettingNode setting) {
		put(SETTING_KEY, setting);
		ResourceHost.setResourcesAddr(setting.getResourcesAddr());
	}

	public SettingNode getSettingNode() {
		return (SettingNode) get(SETTING_KEY, SettingNode.class);
	}
}
