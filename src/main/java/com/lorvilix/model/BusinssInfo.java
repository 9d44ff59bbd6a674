/*
 * Holds the current ad tree, user info, ad type and ready flag; setRootNode keeps a single
 * RootNode instance and refreshes it in place.
 */
package com.lorvilix.model;

import com.lorvilix.model.ad.node.RootNode;

public class BusinssInfo {
    private final String TAG = BusinssInfo.class.getSimpleName();
    private RootNode rootNode;
    private UserInfo userInfo;
    private boolean isReady;
    private int adType;

    public int getAdType() {
        return adType;
    }

    public RootNode<?> getRootNode() {
        return rootNode;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isReady() {
        return isReady;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setReady(boolean isReady) {
        this.isReady = isReady;
    }

    /**
     * The first call stores the given node itself. Later calls copy its ad, setting and execution
     * into the stored node, so anyone holding the earlier reference sees the new values. A null
     * root on a later call throws NullPointerException.
     */
    public void setRootNode(RootNode<?> root) {
        if (null == rootNode) {
            rootNode = root;
        } else {
            rootNode.setAd(root.getAd());
            rootNode.setSetting(root.getSetting());
            rootNode.setExecution(root.getExecution());
        }
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
