/*
 * Trims an app-wall ad list for display. Off the detail page the same list object comes back
 * unchanged. On the detail page, a new list drops the current ad, keeps at most four and sorts
 * them by the recommend flag.
 */
package com.lorvilix.adnav;

import com.lorvilix.model.ad.bean.AppWallAdInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告过滤
 */
public class AppWallAdFilter {

    /**
     * 非详情页调用,列表原样返回
     *
     * @param allAppWallAps 广告列表
     */
    public static synchronized List<AppWallAdInfo> filterAds(List<AppWallAdInfo> allAppWallAps) {
        // Since isDetail is false, the direction and excludeId arguments have no effect.
        return filterAdsExcluding(allAppWallAps, 1, 0, false);
    }

    /**
     * 过滤广告
     *
     * @param allAppWallAps 要过滤的应用墙列表
     * @param excludeId     要排除的广告id
     * @param isDetail      是否在广告详情页面调用
     */
    public static synchronized List<AppWallAdInfo> filterAdsExcluding(List<AppWallAdInfo> allAppWallAps, int direction, int excludeId, boolean isDetail) {
        if (isDetail) { //在广告详情页,先过滤掉自己,最多保留4个并按推荐排序
            List<AppWallAdInfo> newAppWallAdInfos = new ArrayList<AppWallAdInfo>();
            for (int i = 0; i < allAppWallAps.size(); i++) {
                AppWallAdInfo appWallAdInfo = allAppWallAps.get(i);
                // Scanning continues after four are kept. For example, ids 7,3,5,9,2,8 with
                // excludeId 3 yield 7,5,9,2.
                if (appWallAdInfo.getAdId().intValue() != excludeId && newAppWallAdInfos.size() < 4) {
                    newAppWallAdInfos.add(appWallAdInfo);
                }
            }
            allAppWallAps = newAppWallAdInfos;
            Collections.sort(allAppWallAps, new RecommendComparator());
        }

        return allAppWallAps;
    }
}
