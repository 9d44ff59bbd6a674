package com.lorvilix.f.pipeline;

import android.text.TextUtils;

import com.lorvilix.AdUtil;
import com.lorvilix.ads.AdManager;
import com.lorvilix.download.TimeUtil;
import com.lorvilix.config.Constants;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.model.GlobalInfo;
import com.lorvilix.model.RequestCache;
import com.lorvilix.model.UserInfo;
import com.lorvilix.model.ad.bean.Action;
import com.lorvilix.model.ad.bean.ActionExt;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.node.AdNode;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.model.ad.node.SettingNode;
import com.lorvilix.storage.cache.CacheManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdRequestHandler implements Stage<AdRequest2>, Hook {

	private final String TAG = AppConstants.REQUEST_HANDLER_TAG;

	private void updateExpireDates(CacheManager c,
			List<ActionExt> customActions, int finalCacheHours) {
		List<ActionExt> actions = getActionList(c);
		for (int i = 0; i < actions.size(); i++) {
			ActionExt action = actions.get(i);
			// 相同的广告,相同的action
			for (int j = 0; j < customActions.size(); j++) {
				ActionExt customAction = customActions.get(j);
				if (action.getAction().intValue() != customAction.getAction()
						.intValue()) {
					continue;
				}
				if (action.getAdId().intValue() != customAction.getAdId()
						.intValue()) {
					continue;
				}
				int expireDate = (int) (TimeUtil.now() / 1000)
						+ finalCacheHours * 60 * 60;
				actions.get(i).setExpireDate(expireDate);
			}
		}
		saveActionList(c, actions);
	}

	protected int findExpireDate(List<ActionExt> actions, int action) {
		if (actions != null) {
			for (ActionExt e : actions) {
				if (e.getAction().intValue() == action) {
					return e.getExpireDate();
				}
			}
		}
		return 0;
	}

	protected UserInfo getUserInfo(AdRequest2 adRequest2) {
		return AdManager.getUserInfo(adRequest2.getCache());
	}

	protected ActionExt findActionExt(List<ActionExt> actions, int action,
			int adId) {
		if (actions != null && actions.size() != 0) {
			for (int j = 0; j < actions.size(); j++) {
				ActionExt a = actions.get(j);
				if (a.getAdId().intValue() == adId
						&& a.getAction().intValue() == action) {
					return a;
				}
			}
		}
		return null;
	}

	protected AdNode<?> buildAdNode(AdRequest2 adRequest2,
			RootNode<?> rootNode, List<?> adInfos) {
		// lastAdId
		int lastAdId = adRequest2.getManager() == null ? AdManager
				.getUserInfo(adRequest2.getCache()).lastAdId : adRequest2
				.getManager().getLastAdId();
		AdNode<?> adNode = rootNode.createAdNode();
		AdInfo adInfo = AdManager.createAdInfo(adRequest2.getCache(), adInfos,
				Integer.valueOf(lastAdId));
		List adInfoList = new ArrayList<AdInfo>();
		adInfoList.add(adInfo);
		adNode.setAdType(adRequest2.getAdType());
		adNode.setAdList(adInfoList);
		return adNode;
	}

	protected RootNode<?> getAdListRootNode(AdRequest2 adRequest2, String key) {
		Type type = AdUtil.getAdListType(adRequest2.getAdType());
		List<AdInfo> adInfos = (List<AdInfo>) adRequest2.getCache().get(key,type);
		return buildRootNode(adRequest2, adInfos);
	}

	protected synchronized List<ActionExt> getActionList(CacheManager c) {
		List<ActionExt> actions;
		Type type = new ActionListTypeToken(this).getType();
		actions = (List<ActionExt>) c.get(Constants.ACTION_LIST_CACHE_KEY, type);
		return actions != null ? actions : new ArrayList<ActionExt>();
	}

	protected List<ActionExt> getValidActions(CacheManager c, int action,
			long time) {
		List<ActionExt> allActionList = getActionList(c);
		List<ActionExt> matchedActions = null;
		if (allActionList == null) {
			return null;
		}
		matchedActions = new ArrayList<ActionExt>();
		if (allActionList != null) {
			for (int i = 0; i < allActionList.size(); i++) {
				ActionExt a = allActionList.get(i);
				int diff = (int) (time - a.getExpireDate());
				int absDiff = Math.abs((int) (time - a.getExpireDate()));

				// time为0的时候表示全部,不为0的时候与过期时间比较
				if (time == 0) {
					matchedActions.add(a);
					continue;
				}
				if (time >= a.getExpireDate() || diff > 0
						|| absDiff > 24 * 60 * 60) {
					matchedActions.add(a);
				}
			}
		}

		return matchedActions;
	}

	protected List<AdInfo> filterInstalledApps(AdRequest2 adRequest2,
			List<AdInfo> adInfos) {
		if (adInfos == null || adInfos.size() == 0) {
			return null;
		}
		CacheManager m = CacheManager.getInstance(adRequest2.getContext(), adRequest2.getInstanceId());
		GlobalInfo info = AdManager.getGlobalInfo(m);
		if (info.installApp == null) {
			return adInfos;
		}
		if (info.installApp.isEmpty()) {
			return adInfos;
		}
		List<Map<String, String>> appList = info.installApp;
		for (Iterator<AdInfo> it = adInfos.iterator(); it.hasNext();) {
			AdInfo adInfo = it.next();
			String packageName = adInfo.getPackageName();
			if (TextUtils.isEmpty(packageName)) {
				continue;
			}
			for (int i = 0; i < appList.size(); i++) {
				Map<String, String> map = appList.get(i);
				if (packageName.equals(map.get(AppConstants.PACKAGE_NAME_KEY))) {
					it.remove();
					break;
				}
			}
		}
		return adInfos;
	}

	protected synchronized void saveActionList(CacheManager c,
			List<ActionExt> actions) {
		c.put(Constants.ACTION_LIST_CACHE_KEY, actions);
		return;
	}

	protected void updateActionExt(CacheManager c, List<ActionExt> actions,
			ActionExt action) {
		boolean added = true;
		for (int i = 0; i < actions.size(); i++) {
			ActionExt a = actions.get(i);
			if (a.getAdId().intValue() == action.getAdId().intValue()
					&& a.getAction().intValue() == action.getAction()
							.intValue()) {
				a.setCount(action.getCount());
				added = false;
				break;
			}
		}
		if (added) {
			actions.add(action);
		}
		saveActionList(c, actions);
	}

	protected synchronized void recordDelayedAction(AdRequest2 adRequest2,
			int action) {

		String key = adRequest2.getAction();

		CacheManager m = CacheManager.getInstance(adRequest2.getContext(), adRequest2.getInstanceId());
		GlobalInfo info = AdManager.getGlobalInfo(m);

		RequestCache request = new RequestCache(adRequest2.getAdType(), key,
				adRequest2.getNode());

		info.addActionToCacheMap(request);
		AdManager.saveGlobalInfo(m, info);
	}

	protected void saveAdListRootNode(AdRequest2 adRequest2,
			RootNode<?> rootNode, List<?> adInfos, int cacheHours) {
		CacheManager cache = adRequest2.getCache();
		cache.save(Constants.AD_LIST_CACHE_KEY, adInfos, cacheHours);
	}

	@Override
	public void handleResponse(Object stageObject) {
		AdRequest2 adRequest2 = (AdRequest2) stageObject;
		saveCache(adRequest2);
	}

	protected boolean isCacheable() {
		return true;
	}

	protected RootNode<?> buildRootNode(AdRequest2 adRequest2,
			List<AdInfo> adInfos) {
		// filter installed app
		adInfos = filterInstalledApps(adRequest2, adInfos);
		if (adInfos == null) {
			return null;
		}
		RootNode rootNode = AdUtil.createRootNode(adRequest2.getAdType());
		AdNode adNode = rootNode.createAdNode();
		if (adInfos.size() == 0) {
			adNode.setAdList(new ArrayList<AdInfo>());
		} else {
			adNode = buildAdNode(adRequest2, rootNode, adInfos);
		}
		rootNode.setAd(adNode);
		return rootNode;
	}

	@Override
	public void handleRequest(AdRequest2 adRequest2) {
		String action = adRequest2.getAction();
		RootNode<?> rootNode = adRequest2.getNode();
		CacheManager c = adRequest2.getCache();

		if (action.equals(Constants.ACTION_GET_ADS)) {
			String key = Constants.AD_LIST_CACHE_KEY;
			RootNode<?> cachedNode = getAdListRootNode(adRequest2, key);
			if (cachedNode != null) {
				adRequest2.setCachedNode(cachedNode);
				adRequest2.setHandled(true);
				return;
			}
			adRequest2.setHandled(false);
			// no cached ads: continue requesting from the id stored with the user info
			if (rootNode.getAd() != null
					&& rootNode.getAd().getLastAdId() != null && isCacheable()) {
				UserInfo userInfo = getUserInfo(adRequest2);
				rootNode.getAd().setLastAdId(userInfo.nextRequestAdId);
			}
		} else if (action.equals(Constants.ACTION_REPORT)) {
			List<Action> actions = rootNode.getAction().getActions();
			if (actions == null || actions.size() == 0) {
				return;
			}
			// the due actions below replace the request's list: walk a copy
			actions = new ArrayList<Action>(actions);
			int cacheHours = 0;
			SettingNode setting = adRequest2.getManager() == null ? AdManager
					.getSettingNode(c) : adRequest2.getManager().getSetting();
			boolean needHandle = true;
			for (int i = 0; i < actions.size(); i++) {
				Action a = actions.get(i);
				int actionType = a.getAction();
				if (setting == null) {
					break;
				}
				cacheHours = 0;
				if (setting.getDelayActions() != null
						&& setting.getDelayActions().get(actionType) != null) {
					cacheHours = setting.getDelayActions().get(a.getAction());
				}
				if (cacheHours == 0 || cacheHours <= 0) {
					needHandle = false;
					continue;
				}
				List<ActionExt> activeActions = getActionList(c);

				if (adRequest2.getNode().getAction() == null
						|| adRequest2.getNode().getAction().getActions() == null) {
					adRequest2.getNode().setAction(AdUtil.createActionNode());
				}

				ActionExt newAction = findActionExt(activeActions, actionType,
						a.getAdId());
				if (newAction == null) {
					newAction = new ActionExt();
					newAction.setAdId(a.getAdId());
					newAction.setAction(a.getAction());
					newAction.setCount(0);
					int expireDate = findExpireDate(activeActions, actionType);
					if (expireDate == 0) {
						expireDate = (int) (TimeUtil.now() / 1000)
								+ cacheHours * 60 * 60;
					}
					newAction.setExpireDate(expireDate);
				}
				newAction.setPackageName(a.getPackageName());
				newAction.setDate(setting.getServiceDate());
				newAction.setCount(newAction.getCount().intValue() + 1);

				updateActionExt(c, activeActions, newAction);
				List<ActionExt> avaliableActions = getValidActions(c,
						actionType, TimeUtil.now() / 1000);
				if (avaliableActions.size() != 0) {
					needHandle = false;
					adRequest2.getNode().getAction().getActions().clear();
					adRequest2.getNode().getAction().getActions()
							.addAll(avaliableActions);
					updateExpireDates(c, avaliableActions, cacheHours);
				}
			}
			adRequest2.setHandled(needHandle);
			return;
		} else {
			return;
		}
	}

	public void saveCache(AdRequest2 adRequest2) {

		if (adRequest2.isCancelled()) {
			return;
		}
		CacheManager c = adRequest2.getCache();
		String action = adRequest2.getAction();
		if (adRequest2.getCachedNode() != null) {
			if (action.equals(Constants.ACTION_GET_ADS)) {
				int finalCacheHours = 0;
				if (adRequest2.getManager() != null) {
					try {
						finalCacheHours = Integer.parseInt(adRequest2
								.getManager().getSetting().getCacheExpires());
					} catch (NumberFormatException e) {

					}
				} else {
					finalCacheHours = Integer.parseInt(c
							.getSettingNode().getCacheExpires());
				}

				if (adRequest2.getCachedNode().getAd() == null
						|| adRequest2.getCachedNode().getAd().getAdList() == null) {
					return;
				}

				List<AdInfo> adInfoList = (List<AdInfo>) adRequest2
						.getCachedNode().getAd().getAdList();
				saveAdListRootNode(adRequest2, adRequest2.getCachedNode(),
						adInfoList, finalCacheHours);
				// 缓存过滤掉已经安装的应用
				adInfoList = filterInstalledApps(adRequest2, adInfoList);
				adRequest2.getCachedNode().getAd().setAdList(adInfoList);
			} else if (action.equals(Constants.ACTION_REPORT)) {
				List<Action> actions = adRequest2.getNode().getAction()
						.getActions();
				List<ActionExt> allActionList = getValidActions(c, 0, 0);
				for (int i = 0; i < actions.size(); i++) {
					Action a1 = actions.get(i);
					for (Iterator<ActionExt> it = allActionList.iterator(); it
							.hasNext();) {
						ActionExt a2 = it.next();
						if (a2.getAction().intValue() != a1.getAction()
								.intValue()) {
							continue;
						}
						if (a2.getAdId().intValue() != a1.getAdId().intValue()) {
							continue;
						}
						int newCount = a2.getCount() - a1.getCount();
						if (newCount > 0) {
							a2.setCount(newCount);
						} else {
							it.remove();
						}
					}
					saveActionList(c, allActionList);
				}
			} else {
				return;
			}
		} else if (action.equals(Constants.ACTION_REPORT)) {
			RootNode<?> rootNode = adRequest2.getNode();
			int cacheHours = 0;
			List<Action> actions = rootNode.getAction().getActions();
			SettingNode setting = adRequest2.getManager() == null ? AdManager
					.getSettingNode(c) : adRequest2.getManager().getSetting();
			Action a;
			int autoAs;
			if (setting == null) {
				return;
			}
			for (int i = 0; i < actions.size(); i++) {
				a = actions.get(i);
				autoAs = a.getAction();
				cacheHours = 0;
				if (setting.getDelayActions() != null
						&& setting.getDelayActions().get(autoAs) != null) {
					cacheHours = setting.getDelayActions().get(a.getAction());
				}
				if (cacheHours == 0 || cacheHours <= 0) {
					recordDelayedAction(adRequest2, a.getAction());
				}
			}
		}

	}
}
