/*
 * Starts ad downloads whose progress is reported by broadcast, and builds that broadcast.
 * startAdDownload hands the download to the shared DownloadManager with a
 * BroadcastDownloadListener, whose callbacks call sendDownloadBroadcast. Receivers of
 * ACTION_DOWNLOAD_STATE read the state from the flags and extras.
 */
package com.lorvilix.download;

import android.content.Context;
import android.content.Intent;

import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.bean.AdInfo;

public class AdBroadcaster {
	
    public static void startAdDownload(Context context, int adType, AdInfo adInfo, String filepath) {
        // A null ad starts no download and raises no error.
        if (adInfo != null) {
        	DownloadManager manager = DownloadManager.getInstance(context);
        	BroadcastDownloadListener downloadListener = new BroadcastDownloadListener(context);
            manager.startDownload(adType, filepath, adInfo, downloadListener);
        }
    }

    public static void sendDownloadBroadcast(Context context, int id, boolean finished, boolean progress, boolean install,
            boolean isSuccess, int progressValue, String pkg, String path, AdInfo adInfo) {
        Intent intent = new Intent(Constants.ACTION_DOWNLOAD_STATE);
        intent.putExtra(Constants.EXTRA_AD_ID, id);
        intent.putExtra(Constants.EXTRA_PROGRESS, progressValue);
        intent.putExtra(Constants.EXTRA_FINISHED, finished);
        intent.putExtra(Constants.EXTRA_IN_PROGRESS, progress);
        intent.putExtra(Constants.EXTRA_INSTALL, install);
        intent.putExtra(Constants.EXTRA_SUCCESS, isSuccess);
        intent.putExtra(Constants.EXTRA_PATH, path);
        intent.putExtra(Constants.EXTRA_PACKAGE, pkg);
        // The full AdInfo is attached only to a successful install event. Finish and progress
        // events carry only the id, package and path.
        if(install && isSuccess){
        	intent.putExtra(Constants.EXTRA_AD_INFO, adInfo);
        }
        context.sendBroadcast(intent);
    }
}
