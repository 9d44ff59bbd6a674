package com.lorvilix.manage;

import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.model.ad.node.RootNode;

/**
 * 点击上报的回调, 结果无需处理
 */
class ClickCallback implements AdRequestListener {
	final ReDictory manager;

	ClickCallback(ReDictory manager) {
		this.manager = manager;
	}

	@Override
	public void onResult(AdRequest result, RootNode<?> request, RootNode<?> response) {
	}
}
