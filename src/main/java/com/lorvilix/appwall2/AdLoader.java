/*
 * Loads one category of app-wall ads and reports the outcome to a caller's Handler as a Message.
 * load stores the handler, direction and excluded id, then starts the category request with this
 * object as the listener. onResult filters the returned list through AppWallAdFilter, drops ads
 * whose package is already installed, and posts what 401 with the remaining list as obj. It posts
 * 402 when the request failed, returned no ads, or nothing survived filtering. Because onResult
 * reads the fields that load sets, a second load made before the first result arrives makes that
 * result use the newer handler and values.
 */
package com.lorvilix.appwall2;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorvilix.adnav.AppWallAdFilter;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.download.IntentUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdLoader implements AdRequestListener {

	private static final String tag = AdLoader.class.getName();

	private Handler handler;

	private Context context;

	private static AdLoader instance; 
	
	private int direction;
	
	private int excludeId;

	private AdLoader(Context context) {
		this.context = context; 
	}

	/**
	 * Lazily creates the single instance under the class lock; only the Context passed on the
	 * first call is kept, and later ones are ignored.
	 */
	public static AdLoader getInstance(Context context) {
		if (instance == null) {
			synchronized (AdLoader.class) {
				if (instance == null)
					instance = new AdLoader(context);
			}
		}
		return instance;
	}

	private void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Removes, in place, every ad whose package name equals any value in any map of installed user
	 * apps, so the list it gets must support Iterator.remove; for example, ads for packages a and
	 * b with b installed leaves only a.
	 */
	private void removeInstalled(List<AppWallAdInfo> data) {
		List<Map<String, String>> allInstalled = IntentUtils
				.listInstalledUserApps(context);
 
		Iterator<AppWallAdInfo> iterator = data.iterator();
		nextAd:
		while (iterator.hasNext()) {
			AppWallAdInfo adInfo = iterator.next();

			String pckName = adInfo.getPackageName();
			for (int i = 0; i < allInstalled.size(); i++) {
				Map<String, String> appInfo = allInstalled.get(i);

				Iterator<String> entryIter = appInfo.keySet().iterator();
				while (entryIter.hasNext()) {
					String pn = appInfo.get(entryIter.next());
					if (TextUtils.equals(pckName, pn)) {
						iterator.remove();
						// Jumps to the next ad right after removing this one, so remove is never
						// called twice for the same element.
						continue nextAd;
					}
				}
			}
		}
	}

	public synchronized void load(int direction, int excludeId, int category, Handler handler) {
		this.handler = handler;
		this.direction = direction;
		this.excludeId = excludeId;
		 ReDictory.scheduleInit().loadCategory(0,category, this);
	}

	@Override
	public void onResult(AdRequest result, RootNode<?> originRoot,
						 RootNode<?> rootNode) {

		Message message = handler.obtainMessage();
		if (result != null && result.statusCode == 200) {
			if (rootNode == null || rootNode.getAd() == null
					|| rootNode.getAd().getAdList() == null
					|| rootNode.getAd().getAdList().size() == 0) {
				message.what = 402;
 
			} else {
				List<AppWallAdInfo> ads = AppWallAdFilter.filterAdsExcluding((List<AppWallAdInfo>) rootNode.getAd().getAdList(),direction,excludeId,true);
				
				removeInstalled(ads);
				
				if(ads.size() != 0){
					message.what = 401;
					message.obj = ads;   
				}else{
					message.what = 402; 
				} 
				

			}
		} else {
			message.what = 402;
		}
		handler.sendMessage(message);
	}
}
