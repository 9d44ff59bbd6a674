/*
 * Serves app-wall ad pages from local cache and stores fetched pages, so a request can be answered
 * without the network when its next page is already held. Category 1 keeps one list that each save
 * replaces. Any other category adds each page to a second list and records the last saved ad id
 * and the end flag. Reads return the whole list when the request's last ad id is 0, and otherwise
 * only the entries after that id. Every miss returns null, which leaves the base CacheHandler to
 * mark the request unhandled.
 */
package com.lorvilix.cache.ad;

import com.lorvilix.ads.AdManager;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.f.pipeline.RequestContext;
import com.lorvilix.f.pipeline.CacheHandler;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.node.RootNode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AppWallCacheHandler extends CacheHandler {
    private static String TAG = AppWallCacheHandler.class.getName();

    @Override
    protected RootNode<?> getAdListRootNode(RequestContext request, String key) {
        // Without a manager there is no cache to read, so this counts as a miss.
        if (request.getManager() == null) {
            return null;
        }
        RootNode<?> requestRootNode = request.getRequestNode();
        RootNode cachedRootNode = new RootNode<>();

        AdManager<?> manager = request.getManager();
        if (requestRootNode == null) {
            return null;
        }
        // Category and last ad id are both required; returning null here also keeps the int
        // unboxing below from meeting null.
        if (requestRootNode.getAd() == null
                || requestRootNode.getAd().getCategory() == null
                || requestRootNode.getAd().getLastAdId() == null) {
            return null;
        }
        cachedRootNode.createAdNode();
        int category = requestRootNode.getAd().getCategory();
        int adId = requestRootNode.getAd().getLastAdId();
        List<AppWallAdInfo> list = new ArrayList<AppWallAdInfo>();
        switch (category) {
            case 1:
                list = loadAppWallAds(manager);
                break;

            default:
                list = loadCachedAds(manager);
                break;
        }
        if (list == null || list.size() == 0) {
            return null;
        }
        // 如果lastAdId为空，则从头取
        if (adId == 0) {
            // The whole list goes back with the stored end flag. That flag is shared by every
            // category because its key has no category part.
            cachedRootNode.getAd().setAdList(list);
            cachedRootNode.getAd().setIsEnd(loadIsEnd(manager));
            return cachedRootNode;
        }
        // 如果lastAdId不为空，则从lastAdId下一个开始取
        List<AppWallAdInfo> appWallAdInfoList = new ArrayList<AppWallAdInfo>();
        // The flag turns on after the entry that matches adId, so only later entries are copied:
        // ids [4, 8, 15] with adId 8 give [15]. adId 15, or an id not in the list, gives an empty
        // result and so null. If adId occurs twice, everything after its first occurrence is kept.
        boolean pastLastAd = false;
        for (int i = 0; i < list.size(); i++) {
            if (pastLastAd) {
                appWallAdInfoList.add(list.get(i));
            }
            if (list.get(i).getAdId() == adId) {
                pastLastAd = true;
            }
        }
        if (appWallAdInfoList.size() == 0) {
            // 本地缓存中没有故回到服务器中重新去取
            return null;
        }
        cachedRootNode.getAd().setAdList(appWallAdInfoList);
        cachedRootNode.getAd().setIsEnd(loadIsEnd(manager));
        return cachedRootNode;
    }

    @Override
    protected void saveAdListRootNode(RequestContext request,
                                      RootNode<?> rootNode, List<?> adInfos, int cacheHours) {
        if (request.getManager() == null) {
            return;
        }

        AdManager<?> manager = request.getManager();
        if (isEmptyNode(rootNode)) {
            return;
        }
        // Null or empty nodes were rejected above. Category 1 replaces its list wholesale, while
        // other categories append.
        int category = rootNode.getAd().getCategory();
        switch (category) {
            case 1:
                saveAppWallAds(manager, rootNode, cacheHours);
                break;
            default:
                appendAppWallAds(manager, rootNode, cacheHours);
                break;
        }
    }

    @Override
    protected boolean isCacheable() {
        return false;
    }

    private List<AppWallAdInfo> loadAppWallAds(AdManager<?> manager) {
        return (List<AppWallAdInfo>) manager.cache.get(
                AppConstants.APP_WALL_LIST_KEY, manager.getDataType());
    }

    private void saveAppWallAds(AdManager<?> manager, RootNode<?> rootNode,
                                int cacheHours) {
        List<?> data = rootNode.getAd().getAdList();
        manager.cache.save(AppConstants.APP_WALL_LIST_KEY, data, cacheHours);
    }

    private boolean isEmptyNode(RootNode<?> rootNode) {
        if (rootNode == null || rootNode.getAd() == null
                || rootNode.getAd().getAdList() == null
                || rootNode.getAd().getAdList().size() == 0) {
            return true;
        }
        return false;
    }

    private List<AppWallAdInfo> loadCachedAds(AdManager<?> manager) {
        return (List<AppWallAdInfo>) manager.cache.get(
                AppConstants.CATEGORY_LIST_KEY, manager.getDataType());
    }

    private void appendAppWallAds(AdManager<?> manager, RootNode<?> rootNode,
                                  int cacheHours) {

        List<AppWallAdInfo> adList = loadCachedAds(manager);
        List<?> adInfos = rootNode.getAd().getAdList();
        // 没有数据不保存
        if (adInfos == null || adInfos.size() == 0) {
            return;
        }
        // The first page creates the stored list with save; later pages are appended to it and
        // written back with update.
        if (adList == null || adList.size() == 0) {
            manager.cache.save(AppConstants.CATEGORY_LIST_KEY,
                    rootNode.getAd().getAdList(), cacheHours);
        } else {
            adList.addAll((Collection) rootNode.getAd().getAdList());
            manager.cache.update(AppConstants.CATEGORY_LIST_KEY, adList, cacheHours);
        }
        // The last element of the page becomes the resume point, e.g. a page with ids [21, 22, 23]
        // stores 23; elements are cast to AppWallAdInfo.
        int adId = ((AppWallAdInfo) adInfos.get(adInfos.size() - 1)).getAdId();
        saveLastAdId(manager, adId);
        saveIsEnd(manager, rootNode.getAd().getIsEnd());
    }

    private void saveLastAdId(AdManager<?> manager, int adId) {
        manager.cache.put(AppConstants.LAST_AD_ID_KEY, adId);
        manager.cache.get(AppConstants.LAST_AD_ID_KEY, new AdIdTypeToken(this).getType());
    }

    private void saveIsEnd(AdManager<?> manager, int isEnd) {
        // The end flag lives under IS_END_KEY joined with LAST_AD_ID_KEY, and loadIsEnd must build
        // the same composite key.
        manager.cache.put(AppConstants.IS_END_KEY + AppConstants.LAST_AD_ID_KEY, isEnd);
    }

    private int loadIsEnd(AdManager<?> manager) {
        Type isEndType = new IsEndTypeToken(this).getType();
        Integer isEnd = (Integer) manager.cache.get(AppConstants.IS_END_KEY
                + AppConstants.LAST_AD_ID_KEY, isEndType);
        // A missing flag reads as 0.
        return isEnd == null ? 0 : isEnd;
    }
}
