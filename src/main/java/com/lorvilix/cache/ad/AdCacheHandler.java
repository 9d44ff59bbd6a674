package com.lorvilix.cache.ad;

import com.lorvilix.download.Logger;
import com.lorvilix.ads.AdManager;
import com.lorvilix.f.pipeline.AdRequestHandler;
import com.lorvilix.f.pipeline.AdRequest2;
import com.lorvilix.config.Constants;
import com.lorvilix.model.UserInfo;
import com.lorvilix.model.ad.node.RootNode;

import java.util.List;

public class AdCacheHandler extends AdRequestHandler {
	private final String TAG = AdCacheHandler.class.getSimpleName();

	@Override
	protected UserInfo getUserInfo(AdRequest2 adRequest2) {
		Logger.log(TAG, "getUserInfoFromeCache");
		Integer adSource = adRequest2.getNode().getAd().getShowStyle();
		UserInfo userInfo;
		if (adSource == null) {
			userInfo = AdManager.getUserInfo(adRequest2.getCache());
		} else {
			String key = Constants.USER_INFO_CACHE_KEY + adSource;
			userInfo = (UserInfo) adRequest2.getCache().get(key,
					new UserInfoTypeToken(this).getType());
			if (userInfo == null) {
				userInfo = new UserInfo();
			}
		}
		return userInfo;
	}

	@Override
	protected RootNode<?> getAdListRootNode(AdRequest2 adRequest2, String key) {
		Logger.log(TAG, "getAdListRootNodeFromeCache");
		Integer adSource = adRequest2.getNode().getAd().getShowStyle();
		if (adSource != null) {
			key = Constants.AD_LIST_CACHE_KEY + adSource;
			return super.getAdListRootNode(adRequest2, key);
		}
		return super.getAdListRootNode(adRequest2, key);
	}

	@Override
	protected void saveAdListRootNode(AdRequest2 adRequest2,
									  RootNode<?> rootNode, List<?> adInfos, int cacheHours) {
		Logger.log(TAG, "saveAdListRootNodeToCache");
		Integer adSource = rootNode.getAd().getShowStyle();
		if (adSource == null) {
			super.saveAdListRootNode(adRequest2, rootNode, adInfos, cacheHours);
			return;
		}
		String key = Constants.AD_LIST_CACHE_KEY + adSource;
		adRequest2.getCache().save(key, adInfos, cacheHours);
	}

}
