package com.lorvilix.data;

import com.lorvilix.AdUtil;
import com.lorvilix.ads.AdManager;
import com.lorvilix.config.Constants;

import java.util.List;

/**
 * 已缓存的广告列表 (按展示位)
 */
public class AdStore {

    public static List<?> query(int positionId, int adType) {
        AdManager<?> manager = AdManager.getInstance(adType);
        if (manager == null) {
            return null;
        }
        return (List<?>) manager.cache.get(Constants.AD_LIST_CACHE_KEY + positionId, AdUtil.getAdListType(adType));
    }
}
