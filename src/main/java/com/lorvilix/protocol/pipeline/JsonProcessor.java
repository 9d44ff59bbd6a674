/*
 * Turns a request's RootNode into a JSON body, turns the JSON response back into a RootNode, and
 * then reports the outcome. fillRequest completes the node with ad type, device and append data
 * before serializing it. parseResponse parses the reply and keeps the returned append node in the
 * user info. It applies settings and ad deletions to the cache when there is no manager, or to the
 * manager's root node otherwise, and finally delivers an AdRequest summary to the request's
 * handler or listener. Both methods fall back to cached user info whenever the request has no
 * AdManager.
 */
package com.lorvilix.protocol.pipeline;

import com.lorvilix.AdUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvilix.ads.AdManager;
import com.lorvilix.config.Constants;
import com.lorvilix.model.UserInfo;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.node.AppendNode;
import com.lorvilix.model.ad.node.DeviceNode;
import com.lorvilix.model.ad.node.ExecutionNode;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.model.ad.node.SettingNode;
import com.lorvilix.download.Logger;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.RequestContext;
import com.lorvilix.f.pipeline.Hook;
import com.lorvilix.f.pipeline.Stage;
import com.lorvilix.download.config.AppConstants;

import java.util.Iterator;
import java.util.List;

public class JsonProcessor implements Stage, Hook {

	private final String tag = JsonProcessor.class.getSimpleName();

	public void fillRequest(RequestContext request) {

		Gson gson = new Gson();
		RootNode rootNode = request.getRequestNode();
		
		AdManager adManager = request.getManager();
		DeviceNode device = rootNode.getDevice();
		if (rootNode.getAd() != null) {
			// A missing or zero ad type is replaced by the request's ad type.
			if (rootNode.getAd().getAdType() == null || rootNode.getAd().getAdType()==0) {
				rootNode.getAd().setAdType(request.getAdType());
			}
			if (rootNode.getAd().getLastAdId()!=null && request.getPath().equals(Constants.PATH_AD)) {
				request.isCanceled();
			}
		}
		if(request.getPath().equals(Constants.PATH_AD)) {
			if(rootNode.getAd() != null) {
				// On the ad path, a lastAdId of 0 forces a freshly built device node (argument
				// true) instead of the one already on the root node.
				if(rootNode.getAd().getLastAdId() != null && rootNode.getAd().getLastAdId() == 0) {
					if (adManager == null) {
						String appKey = AdManager.getUserInfo(request.getCache()).appKey;
						device = AdUtil.createDeviceNode(request.getContext(),appKey,  true); 
					}
					else {
						device = adManager.getDeviceNode(true);
					}
				}
			}
		}
		
		// Otherwise the existing device is reused; only when it is absent is one taken from the
		// manager's root or built from the cached app key with argument false.
		if (device == null) {
			if (adManager != null && adManager.getRootNode()!=null ) {
				device = adManager.getDeviceNode(false);
			}else {
				String appKey = AdManager.getUserInfo(request.getCache()).appKey;
				device = AdUtil.createDeviceNode(request.getContext(),appKey,  false); 
			}
		
		}
		
		AppendNode append;
		if(adManager==null)
		{
			append = AdManager.getUserInfo(request.getCache()).appendNode;
		}else
			append = adManager.getUserInfo().appendNode;
		
		rootNode.setDevice(device);
		rootNode.setAppend(append);
		

		String content = gson.toJson(rootNode);
		request.setAppKey(device.getAppKey());
		request.setRequestText(content);
		// getBytes uses the platform default charset, and parseResponse decodes with the same
		// default.
		request.setRequestBytes(content.getBytes());

	}

	@Override
	public void handleResponse(Object request) {
		parseResponse((RequestContext) request);
	}
	
	public void parseResponse(RequestContext request){
		String jsonStr = null;
		RootNode rootNode = null;
		AdManager adManager = request.getManager();
		Gson gson = new Gson();
		if (!request.isCanceled()) {
			if (request.getStatusCode() == 200) {
				// The response text stays null unless the status is 200 and there is at least one
				// byte; Gson then yields a null node rather than throwing.
				if (request.getResponseBytes() != null && request.getResponseBytes().length != 0) {
				
						jsonStr = new String( request.getResponseBytes());
				}
			}
			request.setResponseText(jsonStr);
			
			try {
				if (adManager==null) {
				rootNode = gson.fromJson(jsonStr,
						AdUtil.getRootNodeType(request.getAdType()));
				}else {
				 rootNode = gson.fromJson(jsonStr,adManager.getTypeToken().getType());	
				}
			} catch (JsonSyntaxException e1) {
				e1.printStackTrace();
				// Malformed JSON marks the request with status -1, which also skips the settings
				// and execution handling below.
				request.setStatusCode(-1);
			}
			request.setResponseNode(rootNode);
			
			if (request.getResponseNode() != null) {
				
				UserInfo userInfo = null;
				if (adManager == null) {
					userInfo = AdManager.getUserInfo(request.getCache());
				
				}
				else {
					userInfo = adManager.getUserInfo();
					adManager.getUserInfo().appendNode = request.getResponseNode().getAppend();
				}
				
				// The response's append node is stored and saved to the cache even when it is
				// null.
				userInfo.appendNode=request.getResponseNode().getAppend();
				AdManager.saveUserInfo(request.getCache(), userInfo);
			}
		}

		if (request.getResponseNode() != null && request.getStatusCode() == 200) {
			if (adManager==null) {
			SettingNode setting = request.getResponseNode().getSetting();

			if (setting != null) {
				request.getCache().onSettingLoaded(setting);
			}

			ExecutionNode execution = request.getResponseNode().getExecution();

			if (execution != null && execution.getDeleteAdId() != null) {
				int deleteAdId = execution.getDeleteAdId();
				// The cached ad list key gets the show style appended when the response has one;
				// for example, style 2 reads and rewrites AD_LIST_CACHE_KEY followed by 2.
				String key =Constants.AD_LIST_CACHE_KEY;
				if (request.getResponseNode().getAd() != null
						&& request.getResponseNode().getAd().getShowStyle() != null)
					key+=request.getResponseNode().getAd().getShowStyle();
				List<AdInfo> ads = (List<AdInfo>) request.getCache().get(key,
						AdUtil.getAdListType(request.getAdType()));
				
				if (ads != null && ads.size() > 0) {
				
					// The list is saved back with the setting's cacheExpires parsed as an int, so
					// that value must be a numeric string.
					int timeOut = Integer.parseInt(request.getCache().getSettingNode().getCacheExpires());
				
					Iterator<AdInfo> iterator = ads.iterator(); 
					AdInfo adInfo; 
				
					while (iterator.hasNext()) {
						adInfo = iterator.next();
						// Only the first ad with the matching id is removed.
						if (adInfo.getAdId() == deleteAdId) {
							Logger.log(AppConstants.LOG_TAG,AppConstants.LOG_CATEGORY,
													AppConstants.MSG_AD_DELETED+adInfo.getPackageName());
							iterator.remove();
							break;

						}
					}
					request.getCache().save(key, ads,timeOut);
				}
			}
		}else {
			if (adManager.getRootNode()!=null) {
				if (request.getResponseNode().getSetting() != null)
					adManager.getRootNode().setSetting(request.getResponseNode().getSetting());	

				if (request.getResponseNode().getExecution() != null){  
					adManager.getRootNode().setExecution(request.getResponseNode().getExecution());
				}else{
					// Execution is overwritten even when absent, which leaves null on the
					// manager's root node.
					adManager.getRootNode().setExecution(null);
				} 
				adManager.refresh();
			}
		}
		}
		// The summary is built whether or not parsing succeeded, so listeners also see
		// cancellations and failures.
		AdRequest loadResult = new AdRequest();
		loadResult.statusCode = request.getStatusCode();
		loadResult.canceled = request.isCanceled();
		loadResult.extra = request.getExtra();
		loadResult.isAppend = request.isAppend();

		// deliver on the request's handler when asked to, otherwise call the listener directly
		if (request.getHandler() != null
				&& request.isCallbackOnHandler()) {
			request.getHandler().post(new ResultDispatcher(this, "", request, loadResult));
		}
		else if (request.getListener() != null) {
			request.getListener().onResult(loadResult,
					request.getRequestNode(), request.getResponseNode());
		}

	}

	@Override
	public void handleRequest(Object request) {
		fillRequest((RequestContext) request);
	}
}
