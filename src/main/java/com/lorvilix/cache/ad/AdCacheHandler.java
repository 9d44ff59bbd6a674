/*
 * Caches ad lists and user info separately for each show style of the request, and falls back to
 * the base CacheHandler keys when no style is set. Each override builds its key by appending the
 * style number to the base constant, so style 3 reads and writes AD_LIST_CACHE_KEY + 3.
 */
package com.lorvilix.cache.ad;

import com.lorvilix.download.Logger;
import com.lorvilix.ads.AdManager;
import com.lorvilix.f.pipeline.CacheHandler;
import com.lorvilix.f.pipeline.RequestContext;
import com.lorvilix.config.Constants;
import com.lorvilix.model.UserInfo;
import com.lorvilix.model.ad.node.RootNode;

import java.util.List;

public class AdCacheHandler extends CacheHandler {
	private final String TAG = AdCacheHandler.class.getSimpleName();

	@Override
	protected UserInfo getUserInfo(RequestContext request) {
		Logger.log(TAG, "getUserInfoFromeCache");
		Integer showStyle = request.getRequestNode().getAd().getShowStyle();
		UserInfo userInfo;
		if (showStyle == null) {
			userInfo = AdManager.getUserInfo(request.getCache());
		} else {
			String key = Constants.USER_INFO_CACHE_KEY + showStyle;
			userInfo = (UserInfo) request.getCache().get(key,
					new UserInfoTypeToken(this).getType());
			// A cache miss yields a blank UserInfo rather than null, so the base handleRequest can
			// read nextRequestAdId without a check.
			if (userInfo == null) {
				userInfo = new UserInfo();
			}
		}
		return userInfo;
	}

	@Override
	protected RootNode<?> getAdListRootNode(RequestContext request, String key) {
		Logger.log(TAG, "getAdListRootNodeFromeCache");
		Integer showStyle = request.getRequestNode().getAd().getShowStyle();
		if (showStyle != null) {
			key = Constants.AD_LIST_CACHE_KEY + showStyle;
			return super.getAdListRootNode(request, key);
		}
		return super.getAdListRootNode(request, key);
	}

	@Override
	protected void saveAdListRootNode(RequestContext request,
									  RootNode<?> rootNode, List<?> adInfos, int cacheHours) {
		Logger.log(TAG, "saveAdListRootNodeToCache");
		// Here the style comes from the response node, not the request. With a style set, the list
		// is saved directly rather than through the base method, so it lands under the styled key.
		Integer showStyle = rootNode.getAd().getShowStyle();
		if (showStyle == null) {
			super.saveAdListRootNode(request, rootNode, adInfos, cacheHours);
			return;
		}
		String key = Constants.AD_LIST_CACHE_KEY + showStyle;
		request.getCache().save(key, adInfos, cacheHours);
	}

}
