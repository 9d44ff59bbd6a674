package com.lorvilix.protocol.chain;

import com.lorvilix.ads.AdManager;
import com.lorvilix.model.ad.node.RootNode;

/**
 * 服务器要求更新广告或设备信息时重新请求
 */
class RefreshTask implements Runnable {
	final ExecutionNodeHandler handler;
	final AdManager<?> manager;
	final String path;
	final RootNode<?> root;

	RefreshTask(ExecutionNodeHandler handler, AdManager<?> manager, String path, RootNode<?> root) {
		this.handler = handler;
		this.manager = manager;
		this.path = path;
		this.root = root;
	}

	@Override
	public void run() {
		manager.request(path, root, null, false);
	}
}
