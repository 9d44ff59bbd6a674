/*
 * Chain link that reads the root's setting before forwarding the manager and root to its
 * successor.
 */
package com.lorvilix.protocol.chain;

import com.lorvilix.ads.AdManager;
import com.lorvilix.model.ad.node.RootNode;

public class SettingNodeHandler implements NodeHandler {
	NodeHandler next;

	public SettingNodeHandler(NodeHandler next) {
		this.next = next;
	}

	@Override
	public void handle(AdManager<?> manager,
			RootNode<?> rootNode) {
		rootNode.getSetting();
		// Without a successor, handling stops here.
		if (next != null) {
			next.handle(manager, rootNode);
		}
	}
}
