/*
 * App-wide data: device identifiers, installed apps, download records and a lazily created cache
 * of ad click actions. Both synchronized methods lock this instance while reading or appending to
 * that cache.
 */
package com.lorvilix.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Global INFO类
 *
 */
public class GlobalInfo {
    public HashMap<String, AppInfo> downloadAppInfo;

    public String mnc;

    public List<Map<String, String>> installApp;
    public String imei;
    public String phoneNumber;
    public String simSerialNumber;
    /**
     * 缓存广告点击行为记录
     */
    private List<RequestCache> actionMap;

    /**
     * Appends data only when no cached entry has the same adType, an equal url and identical Gson
     * JSON for data, so duplicates leave the list unchanged. Either way it returns the live list,
     * not a copy.
     */
    public synchronized List<RequestCache> addActionToCacheMap(RequestCache data) {
        List<RequestCache> caches = getActionMap();
        Gson gson = new Gson();
        // data.data must hold at least one action, or get(0) throws before any duplicate check
        // runs.
        int action = data.data.getAction().getActions().get(0).getAction();
        int adId = data.data.getAction().getActions().get(0).getAdId();
        boolean isAdd = true;
        for (int i = 0; i < caches.size(); i++) {
            RequestCache cacheData = caches.get(i);
            if (cacheData.adType == data.adType && cacheData.url.equals(data.url) && gson.toJson(cacheData.data).equals(gson.toJson(data.data))) {
                isAdd = false;
            }
        }
        if (isAdd) {
            getActionMap().add(data);
        }
        return caches;
    }

    public synchronized List<RequestCache> getActionMap() {
        if (null == actionMap) {
            actionMap = new ArrayList<RequestCache>();
        }
        return actionMap;
    }

    public void setActionMap(List<RequestCache> actionMap) {
        this.actionMap = actionMap;
    }
}
