package com.lorvilix.f.pipeline;

/**
 * 响应阶段: 收到后处理响应
 */
public interface Hook<T> {
	void handleResponse(T request);
}
