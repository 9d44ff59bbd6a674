package com.lorvilix.f.pipeline;

import com.lorvilix.model.ad.node.RootNode;

/**
 * 请求结果回调
 */
public interface AdRequestListener {
	void onResult(AdRequest result, RootNode<?> request, RootNode<?> response);
}
