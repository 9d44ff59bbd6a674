package com.lorvilix.f.pipeline;

/**
 * 请求阶段: 发送前处理请求
 */
public interface Stage<T> {
	void handleRequest(T request);
}
