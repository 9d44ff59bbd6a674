/*
 * Manages app-wall ads as a singleton kept under key 5 in the inherited instance registry. Once a
 * context is set it builds Rview walls, sends category load requests and click reports through the
 * inherited request method, and supplies the cache handler and Gson types used to parse responses.
 */
package com.lorvilix.manage;

import android.content.Context;
import android.content.Intent;

import com.lorvilix.adnav.AdIntentFactory;
import com.lorvilix.ads.AdManager;
import com.lorvilix.cache.ad.AppWallCacheHandler;
import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.node.RootNode;
import com.google.gson.reflect.TypeToken;
import com.lorvilix.request.AdRequestHandler;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.view.Rview;

import java.lang.reflect.Type;

/**
 * 管理类
 */
public class ReDictory extends AdManager<AppWallAdInfo> {
	private static String className = ReDictory.class.getName();

	/**
	 * Returns the instance registered under key 5, creating and registering it on first use.
	 * Synchronized so that concurrent first calls cannot register two instances.
	 */
	public synchronized static ReDictory scheduleInit(){
		ReDictory manage = (ReDictory) getInstance(5);
		if (manage == null) {
			manage = new ReDictory();
			putInstance(5, manage);
		}
		return manage;
	}

	@Override
	public int getAdType() {
		return 5;
	}

	/**
	 * 创建推荐墙
	 */
	public Rview createView(int orientation,int viewId){
		Context context = this.getContext();
		if(null == context){
			// Fails fast when no context has been stored yet, rather than building a view with a
			// null context.
			throw new NullPointerException("Before using this API calls ReManage.init(context,appKey)");
		}
		return new Rview(context, orientation, viewId);
	}
	/**
	 * 创建推荐墙
	 */
	public Rview createView(Context context,int orientation,int viewId){
		// Stores the given context only when none is set. The view below still uses getContext(),
		// so an already stored context takes precedence over the argument.
		if(null == this.getContext()){
			scheduleInit().bootstrap(context);
		}
		return new Rview(getContext(),orientation, viewId);
	}

	/**
	 * 加载指定类别的广告
	 * @param lastAdId
	 * @param category
	 * @param listener
	 */
	public void loadCategory(int lastAdId, int category, AdRequestListener listener){
		RootNode<AppWallAdInfo> node = buildNodeForLastAd(lastAdId);
		node.getAd().setLastAdId(lastAdId);
		node.getAd().setCategory(category);
		request(Constants.PATH_AD, node, listener, false);
	}

	@Override
	protected void attachRequestHandler(AdRequestHandler adHandler) {
		adHandler.setCacheHandler(new AppWallCacheHandler());
	}

	@Override
	public Type getDataType() {
		return new AppWallAdListType(this).getType();
	}

	@Override
	public void onAdClicked(AdInfo ad) {
		request(Constants.ACTION_REPORT, buildRootNode(ad.getAdId(), 4, ad.getPackageName()), new ClickCallback(this), false);
	}

	@Override
	public TypeToken<RootNode<AppWallAdInfo>> getTypeToken() {
		return new RootNodeTypeToken(this);
	}

	public void launchApp(){
		// Does nothing, without reporting anything, unless the manager is ready and holds a
		// context.
		if(this.isReady() && this.getContext() != null){
			Intent intent = AdIntentFactory.createAppWallIntent(this.getContext());
			this.getContext().startActivity(intent);
		}
	}
}
