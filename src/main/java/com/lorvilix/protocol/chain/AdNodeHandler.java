/*
 * Chain link that reads the root's ad, then passes the manager and root onward.
 */
package com.lorvilix.protocol.chain;

import com.lorvilix.ads.AdManager;
import com.lorvilix.model.ad.node.RootNode;

public class AdNodeHandler implements NodeHandler {
	NodeHandler next;

	public AdNodeHandler(NodeHandler next) {
		this.next = next;
	}

	@Override
	public void handle(AdManager<?> manager,
			RootNode<?> rootNode) {
		rootNode.getAd();
		// A null next makes this the final link.
		if (next != null) {
			next.handle(manager, rootNode);
		}
	}
}
