package com.lorvilix.protocol.pipeline;

import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.RequestContext;

/**
 * 在请求指定的线程上回调结果
 */
public class ResultDispatcher implements Runnable {
	final JsonProcessor processor;
	final String tag;
	final RequestContext request;
	final AdRequest result;

	public ResultDispatcher(JsonProcessor processor, String tag, RequestContext request, AdRequest result) {
		this.processor = processor;
		this.tag = tag;
		this.request = request;
		this.result = result;
	}

	@Override
	public void run() {
		if (request.getListener() != null) {
			request.getListener().onResult(result, request.getRequestNode(), request.getResponseNode());
		}
	}
}
