/*
 * Runs one ad request through a fixed pipeline on a background thread and posts the outcome to the
 * main thread. A RequestContext carries each stage's input and output. execute fills in the
 * context and queues this object. run then passes the context through the cache, JSON, gzip and
 * cipher stages and the HTTP call, and reverses those stages on the response. If the cache handler
 * marks the context handled, the network is skipped and a status-200 result is dispatched instead.
 */
package com.lorvilix.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvilix.ads.AdManager;
import com.lorvilix.cache.ad.AdCacheHandler;
import com.lorvilix.config.Constants;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.RequestContext;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.f.pipeline.CacheHandler;
import com.lorvilix.f.pipeline.RequestCipher;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.protocol.pipeline.GzipProcessor;
import com.lorvilix.protocol.pipeline.HostRetryHandler;
import com.lorvilix.protocol.pipeline.JsonProcessor;
import com.lorvilix.protocol.pipeline.ResultDispatcher;
import com.lorvilix.storage.cache.CacheManager;
import com.lorvilix.util.http.HttpRequester;
import com.lorvilix.util.http.HttpResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 请求流水线:
 * 缓存策略 -> JSON -> gzip -> DES -> HTTP -> 换服务器重试 -> 解密 -> 解压 -> 解析并回调 -> 写缓存
 */
public class AdRequestHandler implements Runnable {

	/**
	 * Static and single-threaded, so requests from all handler instances run one at a time in
	 * submission order.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	private final RequestContext request;
	private CacheHandler cacheHandler = new AdCacheHandler();
	private final JsonProcessor jsonProcessor = new JsonProcessor();
	private final GzipProcessor gzipProcessor = new GzipProcessor();
	private final RequestCipher cipher = new RequestCipher();
	private final HostRetryHandler retryHandler = new HostRetryHandler();

	public AdRequestHandler(Context context, int adType, CacheManager cache, AdManager<?> manager) {
		request = new RequestContext(context, adType, cache, manager);
		// Runnables posted through this Handler run on the main thread.
		request.setHandler(new Handler(Looper.getMainLooper()), true);
	}

	public void setCacheHandler(CacheHandler cacheHandler) {
		this.cacheHandler = cacheHandler;
	}

	public void execute(String path, RootNode<?> node, AdRequestListener listener, boolean isAppend) {
		request.setPath(path);
		request.setRequestNode(node);
		request.setListener(listener);
		request.setAppend(isAppend);
		// Only queues the work; run reads the fields set above later, on the executor thread.
		executor.execute(this);
	}

	@Override
	public void run() {
		cacheHandler.handleRequest(request);
		if (request.isHandled()) {
			// 缓存命中或行为延迟上报: 不访问服务器
			AdRequest result = new AdRequest();
			result.statusCode = 200;
			result.extra = request.getExtra();
			result.isAppend = request.isAppend();
			request.setStatusCode(200);
			request.getHandler().post(new ResultDispatcher(jsonProcessor, "", request, result));
			return;
		}
		// Order matters: each stage transforms what the previous one left in the context, and the
		// response is undone in reverse: decrypt, then decompress, then parse.
		jsonProcessor.fillRequest(request);
		gzipProcessor.compress(request);
		cipher.encryptRequest(request);

		HttpResult result = new HttpRequester(request.getContext(), request.getAdType())
				.execute(Constants.HOSTS[Constants.hostIndex], request.getPath(), request);
		request.setStatusCode(result.statusCode);
		request.setResponseBytes(result.content);

		retryHandler.handleResponse(request);
		cipher.decryptResponse(request);
		gzipProcessor.decompress(request);
		jsonProcessor.parseResponse(request);
		cacheHandler.handleResponse(request);
	}
}
