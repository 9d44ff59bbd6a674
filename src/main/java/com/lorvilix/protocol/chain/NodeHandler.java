package com.lorvilix.protocol.chain;

import com.lorvilix.ads.AdManager;
import com.lorvilix.model.ad.node.RootNode;

/**
 * 服务器响应节点的处理链
 */
public interface NodeHandler {
	void handle(AdManager<?> manager, RootNode<?> rootNode);
}
