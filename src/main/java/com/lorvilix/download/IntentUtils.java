/*
 * Helpers that build intents for the library's PA activity, for viewing a downloaded APK, and for
 * launching installed apps, plus lookups over installed non-system packages. The IntentData
 * builders tag the data with an AdActionRouter route type, activity or web. createPageIntent wraps
 * that data into an intent for PA under AdActionRouter.EXTRA_DATA. The package queries read
 * getInstalledPackages and skip entries that have FLAG_SYSTEM set.
 */
package com.lorvilix.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.lorvilix.activity.PA;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.model.IntentData;
import com.lorvilix.model.ad.bean.AdInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * startActivity Utils
 * 
 */
public class IntentUtils {
    static final String LOG_TAG = IntentUtils.class.getSimpleName();

    /**
     * Builds an intent carrying the intent data; adds FLAG_ACTIVITY_NEW_TASK
     * when the context is not an Activity.
     */
    public static Intent createPageIntent(Context context, IntentData intentData) {
        Intent intent = new Intent(context, PA.class);
        intent.putExtra(AdActionRouter.EXTRA_DATA, intentData);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Data for the activity route; only the ad type and the ad info are set.
     */
    public static IntentData createAdIntentData(int adType, AdInfo adInfo) {
        IntentData intentData = new IntentData(adType, AdActionRouter.TYPE_ACTIVITY);
        intentData.setAdInfo(adInfo);
        return intentData;
    }

    /**
     * Data for the web route, carrying the page URL and whether a click should be sent.
     */
    public static IntentData createWebIntentData(int adType, String url, AdInfo adInfo, boolean sendClick) {
        IntentData intentData = new IntentData(adType, AdActionRouter.TYPE_WEB);
        intentData.setBaseUrl(url);
        intentData.setAdInfo(adInfo);
        intentData.setSendClick(sendClick);
        return intentData;
    }
    /**
     * Returns one single-entry map per non-system package, keyed by the PACKAGE_NAME_KEY constant;
     * the list is empty when no such package exists.
     */
    public static List<Map<String,String>> listInstalledUserApps(Context context){
        String key = AppConstants.PACKAGE_NAME_KEY;
    	List<Map<String,String>> packages= new ArrayList<Map<String,String>>();
		List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
		 for(int i=0;i<packageInfoList.size();i++){
		 	PackageInfo packageInfo = packageInfoList.get(i);
		 	 if (( packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) ==0){
						 Map<String,String> map = new HashMap<String,String>();
						 map.put(key, packageInfo.packageName);
						 packages.add(map);
		 	 }
		 }
		return packages;
    }
    
    /**
     * Does nothing for a null or empty package name, or when there is no launch intent, as for an
     * app without a launcher activity.
     */
    public static void launchAppIfPossible(Context context,String pkg) {
    	if (!TextUtils.isEmpty(pkg)) {
        	PackageManager pm = context.getPackageManager();
    		 Intent intent = new Intent();
    		 try {
				intent = pm.getLaunchIntentForPackage(pkg);
    		 } catch (ActivityNotFoundException e) {
    			 e.printStackTrace();
			}
    		 if (intent != null)
    		 context.startActivity(intent);
    	}
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this intent from a service or application context.
     * The file URI points straight at the APK path with the package-archive MIME type.
     */
    static public Intent createInstallIntent(Context context, String filepath) {
        File file = new File(filepath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        return intent;
    }
    
    /**
     * Unlike launchAppIfPossible, this does not check for an empty name before querying the
     * package manager.
     */
    static public void openApp(Context context, String packagename) {
    	Intent intent = context.getPackageManager().getLaunchIntentForPackage(packagename);
    	if(intent != null)
    	context.startActivity(intent);
    }
    
    /**
     * Returns the display label of the named package, searching only non-system packages. A system
     * app, an unknown package or a null context all give an empty string.
     */
    static public String getAppLabel(Context context, String packagename) {
    	if(context != null && context.getPackageManager() != null) {
    	List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
    	for (PackageInfo packageInfo : packages) {
			if ((packageInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM) !=0)
			{
				continue;
			}
			if (packageInfo.packageName.equals(packagename))
				return packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				
		}
    	}
		return "";
    }
}
