/*
 * Sorts app-wall ads by recommend value, highest first: compare(1, 0) gives 0 - 1 = -1, so the
 * recommended ad comes first.
 */
package com.lorvilix.adnav;

import com.lorvilix.model.ad.bean.AppWallAdInfo;

import java.util.Comparator;

/**
 * 广告推荐比较器
 */
public class RecommendComparator implements Comparator {
    @Override
    public int compare(Object ad1, Object ad2) {
        // 根据是否推荐排序
    	AppWallAdInfo a1 = (AppWallAdInfo) ad1;
    	AppWallAdInfo a2 = (AppWallAdInfo) ad2;
        int isRecommend1 = a1.getIsRecommend();
        int isRecommend2 = a2.getIsRecommend();
        return isRecommend2 - isRecommend1;
    }
}
