package com.lorvilix.f.pipeline;

import android.content.Context;
import android.os.Handler;

import com.lorvilix.ads.AdManager;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.storage.cache.CacheManager;

/**
 * 请求上下文: 在各阶段之间传递请求与响应
 */
public class RequestContext {
	private final Context context;
	private final int adType;
	private final CacheManager cache;
	private final AdManager<?> manager;
	private String path;
	private RootNode<?> requestNode;
	private RootNode<?> responseNode;
	private byte[] requestBytes;
	private String requestText;
	private int requestEncoding;
	private byte[] responseBytes;
	private String responseText;
	private int responseEncoding;
	private int statusCode;
	private String appKey;
	private Object extra;
	private Handler handler;
	private boolean callbackOnHandler;
	private AdRequestListener listener;
	private boolean handled;
	private boolean canceled;
	private boolean append;

	public RequestContext(Context context, int adType, CacheManager cache, AdManager<?> manager) {
		this.context = context;
		this.adType = adType;
		this.cache = cache;
		this.manager = manager;
	}

	public Context getContext() {
		return context;
	}

	public int getAdType() {
		return adType;
	}

	public CacheManager getCache() {
		return cache;
	}

	public AdManager<?> getManager() {
		return manager;
	}

	/**
	 * 全局信息 (GlobalInfo) 所在缓存的编号
	 */
	public int getInstanceId() {
		return 0;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public RootNode<?> getRequestNode() {
		return requestNode;
	}

	public void setRequestNode(RootNode<?> requestNode) {
		this.requestNode = requestNode;
	}

	public RootNode getResponseNode() {
		return responseNode;
	}

	public void setResponseNode(RootNode<?> responseNode) {
		this.responseNode = responseNode;
	}

	public byte[] getRequestBytes() {
		return requestBytes;
	}

	public void setRequestBytes(byte[] bytes) {
		this.requestBytes = bytes;
	}

	public void setRequestText(String text) {
		this.requestText = text;
	}

	public int getRequestEncoding() {
		return requestEncoding;
	}

	public void setRequestEncoding(int encoding) {
		this.requestEncoding = encoding;
	}

	public byte[] getResponseBytes() {
		return responseBytes;
	}

	public void setResponseBytes(byte[] bytes) {
		this.responseBytes = bytes;
	}

	public String getResponseText() {
		return responseText;
	}

	public void setResponseText(String text) {
		this.responseText = text;
	}

	public int getResponseEncoding() {
		return responseEncoding;
	}

	public void setResponseEncoding(int encoding) {
		this.responseEncoding = encoding;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}

	public Handler getHandler() {
		return handler;
	}

	public boolean isCallbackOnHandler() {
		return callbackOnHandler;
	}

	public void setHandler(Handler handler, boolean callbackOnHandler) {
		this.handler = handler;
		this.callbackOnHandler = callbackOnHandler;
	}

	public AdRequestListener getListener() {
		return listener;
	}

	public void setListener(AdRequestListener listener) {
		this.listener = listener;
	}

	public boolean isHandled() {
		return handled;
	}

	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public boolean isAppend() {
		return append;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}
}
