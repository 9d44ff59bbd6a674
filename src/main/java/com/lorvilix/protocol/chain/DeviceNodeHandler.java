/*
 * Chain link that reads the root's device, then hands the same manager and root onward.
 */
package com.lorvilix.protocol.chain;

import com.lorvilix.ads.AdManager;
import com.lorvilix.model.ad.node.RootNode;

public class DeviceNodeHandler implements NodeHandler {
	NodeHandler next;

	public DeviceNodeHandler(NodeHandler next) {
		this.next = next;
	}

	@Override
	public void handle(AdManager<?> manager,
			RootNode<?> rootNode) {
		rootNode.getDevice();

		// A null next ends the chain here.
		if (next != null) {
			next.handle(manager, rootNode);
		}
	}
}
