/*
 * Requests a page of wall ads after a given ad id and posts the outcome to the caller's Handler.
 * load records the handler and the isWall flag, which onResult then reads. On success onResult
 * sends 4099 (wall) or 4097 (otherwise), with the filtered list as obj and the server's end flag
 * as arg1. It sends 4100 or 4098 when the request failed or returned no ads.
 */
package com.lorvilix.appwall2;

import android.os.Handler;
import android.os.Message;

import com.lorvilix.adnav.AppWallAdFilter;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.AdRequestListener;

import java.util.List;

 
public class WallAdLoader implements AdRequestListener {

	private static final String tag = WallAdLoader.class.getName();

	private  boolean isWall;

	private Handler handler;

	private static WallAdLoader instance;

	private WallAdLoader() {
	}

	public static WallAdLoader getInstance() {
		if (instance == null) {
			// shares its class lock with AdLoader
			synchronized (AdLoader.class) {
				if (instance == null)
					instance = new WallAdLoader();
			}
		}
		return instance;
	}
 

	private void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * True when the node, its ad node or the ad list is missing, or when the list is empty.
	 */
	private boolean isAdListEmpty(RootNode<?> rootNode) {

		return (rootNode == null || rootNode.getAd() == null
				|| rootNode.getAd().getAdList() == null || rootNode.getAd()
				.getAdList().size() == 0) ? true : false;
	}

	public synchronized void load(int lastAdId, boolean isWall,
			Handler handler) {
		this.handler = handler;
		this.isWall = isWall;
		 ReDictory.scheduleInit().loadCategory(lastAdId,0, this);
	}

	@Override
	public void onResult(AdRequest result, RootNode<?> originRoot,
						 RootNode<?> rootNode) {
		Message message = handler.obtainMessage();
		if (result != null && result.statusCode == 200) {
			if (isAdListEmpty(rootNode)) {
				if (isWall) {
					message.what = 4100;
				} else {
					message.what = 4098;
				}
			} else {
				List<AppWallAdInfo> adList = (List<AppWallAdInfo>) rootNode
						.getAd().getAdList();

				if (isWall) {
					message.what = 4099;
				} else {
					message.what = 4097;
				}
				
				// Filtering runs after the success code is chosen, so a list that filters down to
				// empty is still posted as 4099 or 4097.
				adList = AppWallAdFilter.filterAds(adList) ; 
				   
				// isEnd defaults to 0 when the server omits it.
				message.arg1  = rootNode.getAd().getIsEnd()==null?0:rootNode.getAd().getIsEnd();
				message.obj = adList;
			}
		} else {
			if (isWall) {
				message.what = 4100;
			} else {
				message.what = 4098;
			}
		}
		handler.sendMessage(message);
	}
}
