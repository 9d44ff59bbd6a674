/*
 * Dispatches an ad click described by an IntentData. From a non-Activity context, it starts
 * whatever intent IntentUtils builds for the data, without looking at its type. From an Activity,
 * it switches on the type string. The branches launch the installer for the app file, open PA with
 * the data attached, or download the base URL through the shared DownloadManager.
 */
package com.lorvilix.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lorvilix.activity.PA;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.model.IntentData;
import com.lorvilix.model.ad.bean.AdInfo;

/**
 * 广告事件路由器
 */
public class AdActionRouter {

    private static final String TAG = AdActionRouter.class.getSimpleName();

    public static final String EXTRA_DATA = AppConstants.KEY_INTENT_DATA;

    public static final String TYPE_INSTALL = AppConstants.TYPE_INSTALL;

    public static final String TYPE_ACTIVITY = AppConstants.TYPE_ACTIVITY;
    
    public static final String TYPE_WEB = AppConstants.TYPE_WEB;
    
    public static final String TYPE_OTHER = AppConstants.TYPE_OTHER;
    
    public static void route(Context context, int adType, IntentData intentData) {
        // A null payload ends the call with nothing started.
        if (intentData == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            Intent intent = IntentUtils.createPageIntent(context, intentData);
            context.startActivity(intent);
        } else {
            String action = intentData.getType();
            String filePath = intentData.getAppDir();
            AdInfo adInfo = intentData.getAdInfo();
            // The type must be non-null for equals. A type matching none of the three branches
            // starts nothing.
            if (action.equals(TYPE_INSTALL)) {
                Intent installIntent = IntentUtils.createInstallIntent(context, filePath);
                context.startActivity(installIntent);
            } else if (action.equals(TYPE_ACTIVITY)) {
                Intent intent = new Intent(context, PA.class);
                intent.putExtra(EXTRA_DATA, intentData);
                context.startActivity(intent);
            } else if (action.equals(TYPE_WEB)) {
                String url = intentData.getBaseUrl();
                DownloadManager downloadManager = DownloadManager.getInstance(context);
                // adType is used only on this path; the other branches ignore it.
                downloadManager.startDownload(adType, url, intentData.getAdInfo(), new DownloadListener());
            }
        }
    }
}
