/*
 * Acts on the server's execution instructions in a response, then passes the same node to the next
 * handler in the chain. An updateAd flag of 1 adds an ad node carrying the manager's current ad
 * type and last ad id. An updateDevice flag of 1 adds a freshly built device node, and both nodes
 * go into one request that is posted to the UI thread as a RefreshTask. A deleteAdId evicts that
 * ad from the manager's cache.
 */
package com.lorvilix.protocol.chain;

import com.lorvilix.ads.AdManager;
import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.node.AdNode;
import com.lorvilix.model.ad.node.DeviceNode;
import com.lorvilix.model.ad.node.ExecutionNode;
import com.lorvilix.model.ad.node.RootNode;

public class ExecutionNodeHandler implements NodeHandler {

	private final String tag = ExecutionNodeHandler.class.getSimpleName();
	NodeHandler next;

	public ExecutionNodeHandler(NodeHandler next) {
		this.next = next;
	}

	@Override
	public void handle(AdManager<?> mManager,
			RootNode<?> node) {

		ExecutionNode exeNode = node.getExecution();
		// request sent again when the server asks for fresh ad or device data
		RootNode refreshRoot = null;
		if (exeNode != null) {
			
			if (exeNode.getUpdateAd() != null
					&& exeNode.getUpdateAd() == 1) {

				if(refreshRoot ==null)
					refreshRoot = mManager.createRootNode(); 
				
				AdNode adNode = refreshRoot.createAdNode();
				adNode.setAdType(mManager.getAdType() ); 
				adNode.setLastAdId(mManager.getLastAdId());
				
				refreshRoot.setAd(adNode);
				
			}
			 
			if (exeNode.getUpdateDevice() != null
					&& exeNode.getUpdateDevice() == 1) {
				
				if(refreshRoot == null)
					refreshRoot = mManager.createRootNode();
				
				DeviceNode deviceNode = mManager.getDeviceNode(true);
				refreshRoot.setDevice(deviceNode); 
			}
			
			Integer deleteAdId = exeNode.getDeleteAdId();
			if (deleteAdId != null) {
				mManager.removeFromCache(deleteAdId); 
			}
		}  
		
		// The path is PATH_AD whenever an ad node was added, even if a device node was added too;
		// a device-only refresh uses PATH_DEVICE.
		if(refreshRoot != null){
			
			String path =Constants.PATH_AD;
			if(refreshRoot.getAd() == null){
				path =Constants.PATH_DEVICE;
			} 
			
			mManager.postToUi(new RefreshTask(this, mManager, path,
					refreshRoot));
		}
		
		if (next != null) {
			next.handle(mManager, node);
		}
	}
}
