/*
 * Callback contract that ad code uses to push events back to a host, each event carrying the
 * Context and the ad, app or setting data it concerns; the interface keeps no state and fixes no
 * order between its events.
 */
package com.lorvilix.ad.callback;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.lorvilix.model.AppInfo;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.node.SettingNode;

public interface AdCallback {
    void onAdResult(Context context, boolean showResult, AdInfo adInfo, String path, Drawable icon, String message, boolean showAppInfo);

    void onAppInfoReady(Context context, AppInfo appInfo, Drawable icon);

    void onError(String msg);

    void onClose(Context context);

    void onSettingLoaded(SettingNode setting);

    void onAdShown(Context context, AdInfo adInfo, int index, String message);

    void onProgress(Context context, int progress);
}
