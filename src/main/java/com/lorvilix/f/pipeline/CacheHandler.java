/*
 * Pipeline stage that answers ad requests from a local cache and holds back action reports around
 * the network call. On the request side, an ad path is served from the cached list when possible.
 * Report actions with a positive delay are counted in a stored ActionExt list until they fall due.
 * On the response side, fetched ad lists are saved and stripped of installed apps, and reported
 * counts are subtracted from the stored list. With no response, reports without a delay are queued
 * in GlobalInfo. Subclasses change the cache keys and paging through the protected hooks.
 */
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

public class CacheHandler implements Stage<RequestContext>, Hook {

	private final String TAG = AppConstants.REQUEST_HANDLER_TAG;

	/**
	 * Moves the deadline of each stored action that matches one in customActions (same type and ad
	 * id) to now plus finalCacheHours, then saves the whole list. For example, 2 hours gives
	 * TimeUtil.now() / 1000 + 7200.
	 */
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

	/**
	 * Matches on action type only and ignores the ad id, so a new entry can share the deadline
	 * already set for its type; 0 means none was found.
	 */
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

	protected UserInfo getUserInfo(RequestContext request) {
		return AdManager.getUserInfo(request.getCache());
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

	/**
	 * The cached node carries exactly one ad, which AdManager.nextAdInfo picks from the list and a
	 * last ad id. That id comes from the manager when present, or from the cached UserInfo
	 * otherwise.
	 */
	protected AdNode<?> buildAdNode(RequestContext request,
			RootNode<?> rootNode, List<?> adInfos) {
		// lastAdId
		int lastAdId = request.getManager() == null ? AdManager
				.getUserInfo(request.getCache()).lastAdId : request
				.getManager().getLastAdId();
		AdNode<?> adNode = rootNode.createAdNode();
		AdInfo adInfo = AdManager.nextAdInfo(request.getCache(), adInfos,
				Integer.valueOf(lastAdId));
		List adInfoList = new ArrayList<AdInfo>();
		adInfoList.add(adInfo);
		adNode.setAdType(request.getAdType());
		adNode.setAdList(adInfoList);
		return adNode;
	}

	protected RootNode<?> getAdListRootNode(RequestContext request, String key) {
		// The list type depends on the request's ad type, so the cache can rebuild the right
		// element class.
		Type type = AdUtil.getAdListType(request.getAdType());
		List<AdInfo> adInfos = (List<AdInfo>) request.getCache().get(key,type);
		return buildRootNode(request, adInfos);
	}

	/**
	 * Never returns null: a missing entry becomes a fresh empty list, which callers may fill and
	 * save back.
	 */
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
				// An entry is kept when due, or when its deadline lies more than 24 hours ahead.
				// With now at 1000, a deadline of 900 is kept, 1100 is not, and 1000 + 90000 is
				// kept.
				if (time >= a.getExpireDate() || diff > 0
						|| absDiff > 24 * 60 * 60) {
					matchedActions.add(a);
				}
			}
		}

		return matchedActions;
	}

	protected List<AdInfo> filterInstalledApps(RequestContext request,
			List<AdInfo> adInfos) {
		// An empty list also yields null, which buildRootNode treats as a cache miss.
		if (adInfos == null || adInfos.size() == 0) {
			return null;
		}
		CacheManager m = CacheManager.getInstance(request.getContext(), request.getInstanceId());
		GlobalInfo info = AdManager.getGlobalInfo(m);
		if (info.installApp == null) {
			return adInfos;
		}
		if (info.installApp.isEmpty()) {
			return adInfos;
		}
		List<Map<String, String>> appList = info.installApp;
		// Ads whose package name equals any installed app's PACKAGE_NAME_KEY value are removed in
		// place from the given list; ads without a package name stay.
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

	/**
	 * If an entry with the same ad id and action exists, its count is overwritten rather than
	 * summed, because the caller has already incremented it. Otherwise the action is appended. The
	 * list is saved either way.
	 */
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

	/**
	 * Stores the request's ad type, path and node as a RequestCache in GlobalInfo and writes
	 * GlobalInfo back. The method is synchronized, so calls on one handler don't interleave the
	 * read and the save.
	 */
	protected synchronized void recordDelayedAction(RequestContext request,
			int action) {

		String key = request.getPath();

		CacheManager m = CacheManager.getInstance(request.getContext(), request.getInstanceId());
		GlobalInfo info = AdManager.getGlobalInfo(m);

		RequestCache cached = new RequestCache(request.getAdType(), key,
				request.getRequestNode());

		info.addActionToCacheMap(cached);
		AdManager.saveGlobalInfo(m, info);
	}

	protected void saveAdListRootNode(RequestContext request,
			RootNode<?> rootNode, List<?> adInfos, int cacheHours) {
		request.getCache().save(Constants.AD_LIST_CACHE_KEY, adInfos, cacheHours);
	}

	@Override
	public void handleResponse(Object stageObject) {
		saveCache((RequestContext) stageObject);
	}

	protected boolean isCacheable() {
		return true;
	}

	protected RootNode<?> buildRootNode(RequestContext request,
			List<AdInfo> adInfos) {
		// filter installed app
		adInfos = filterInstalledApps(request, adInfos);
		if (adInfos == null) {
			return null;
		}
		RootNode rootNode = AdUtil.createRootNode(request.getAdType());
		AdNode adNode = rootNode.createAdNode();
		// If every cached ad was installed, a node with an empty list is still returned, and
		// handleRequest counts it as a hit.
		if (adInfos.size() == 0) {
			adNode.setAdList(new ArrayList<AdInfo>());
		} else {
			adNode = buildAdNode(request, rootNode, adInfos);
		}
		rootNode.setAd(adNode);
		return rootNode;
	}

	@Override
	public void handleRequest(RequestContext request) {
		String action = request.getPath();
		RootNode<?> rootNode = request.getRequestNode();
		CacheManager c = request.getCache();

		if (action.equals(Constants.PATH_AD)) {
			String key = Constants.AD_LIST_CACHE_KEY;
			// Subclasses may read a key other than the one passed; any non-null node answers the
			// request locally.
			RootNode<?> cachedNode = getAdListRootNode(request, key);
			if (cachedNode != null) {
				request.setResponseNode(cachedNode);
				request.setHandled(true);
				return;
			}
			request.setHandled(false);
			// no cached ads: continue requesting from the id stored with the user info
			if (rootNode.getAd() != null
					&& rootNode.getAd().getLastAdId() != null && isCacheable()) {
				UserInfo userInfo = getUserInfo(request);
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
			SettingNode setting = request.getManager() == null ? AdManager
					.getSettingNode(c) : request.getManager().getSetting();
			boolean needHandle = true;
			for (int i = 0; i < actions.size(); i++) {
				Action a = actions.get(i);
				int actionType = a.getAction();
				// Without a setting the loop stops before changing anything and needHandle stays
				// true, so the request is marked handled.
				if (setting == null) {
					break;
				}
				cacheHours = 0;
				if (setting.getDelayActions() != null
						&& setting.getDelayActions().get(actionType) != null) {
					cacheHours = setting.getDelayActions().get(a.getAction());
				}
				// An action with no positive delay must go out now, so the request is left
				// unhandled.
				if (cacheHours == 0 || cacheHours <= 0) {
					needHandle = false;
					continue;
				}
				List<ActionExt> activeActions = getActionList(c);

				if (request.getRequestNode().getAction() == null
						|| request.getRequestNode().getAction().getActions() == null) {
					request.getRequestNode().setAction(AdUtil.createActionNode());
				}

				// The stored entry for this ad and type is reused. A new one starts at count 0 and
				// takes its type's existing deadline, or now plus cacheHours if there is none
				// (e.g. 3 hours adds 10800).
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
				// Once anything is due, the request's action list is replaced by every due stored
				// action, whatever its type. Their deadlines then move forward by this action's
				// cacheHours, so the next report skips them until then.
				if (avaliableActions.size() != 0) {
					needHandle = false;
					request.getRequestNode().getAction().getActions().clear();
					request.getRequestNode().getAction().getActions()
							.addAll(avaliableActions);
					updateExpireDates(c, avaliableActions, cacheHours);
				}
			}
			// The request is marked handled only when every action was delayed and nothing fell
			// due.
			request.setHandled(needHandle);
			return;
		} else {
			return;
		}
	}

	public void saveCache(RequestContext request) {

		if (request.isCanceled()) {
			return;
		}
		CacheManager c = request.getCache();
		String action = request.getPath();
		if (request.getResponseNode() != null) {
			if (action.equals(Constants.PATH_AD)) {
				// The cache lifetime in hours comes from the manager's setting, where a
				// non-numeric value leaves 0, or otherwise from the setting stored in the cache.
				int finalCacheHours = 0;
				if (request.getManager() != null) {
					try {
						finalCacheHours = Integer.parseInt(request
								.getManager().getSetting().getCacheExpires());
					} catch (NumberFormatException e) {

					}
				} else {
					finalCacheHours = Integer.parseInt(c
							.getSettingNode().getCacheExpires());
				}

				if (request.getResponseNode().getAd() == null
						|| request.getResponseNode().getAd().getAdList() == null) {
					return;
				}

				List<AdInfo> adInfoList = (List<AdInfo>) request
						.getResponseNode().getAd().getAdList();
				// The unfiltered list is saved through the subclass hook; filtering then runs on
				// the response list only.
				saveAdListRootNode(request, request.getResponseNode(),
						adInfoList, finalCacheHours);
				// 缓存过滤掉已经安装的应用
				adInfoList = filterInstalledApps(request, adInfoList);
				request.getResponseNode().getAd().setAdList(adInfoList);
			} else if (action.equals(Constants.ACTION_REPORT)) {
				List<Action> actions = request.getRequestNode().getAction()
						.getActions();
				// Time 0 returns every stored action. Each reported count is subtracted from the
				// stored entry with the same type and ad id: stored 3 minus reported 2 leaves 1,
				// and reported 3 removes the entry.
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
			RootNode<?> rootNode = request.getRequestNode();
			int cacheHours = 0;
			List<Action> actions = rootNode.getAction().getActions();
			SettingNode setting = request.getManager() == null ? AdManager
					.getSettingNode(c) : request.getManager().getSetting();
			Action a;
			int actionType;
			if (setting == null) {
				return;
			}
			for (int i = 0; i < actions.size(); i++) {
				a = actions.get(i);
				actionType = a.getAction();
				cacheHours = 0;
				if (setting.getDelayActions() != null
						&& setting.getDelayActions().get(actionType) != null) {
					cacheHours = setting.getDelayActions().get(a.getAction());
				}
				// With no response, actions that have no positive delay are queued through
				// recordDelayedAction; delayed ones were already counted in the stored list.
				if (cacheHours == 0 || cacheHours <= 0) {
					recordDelayedAction(request, a.getAction());
				}
			}
		}

	}
}
