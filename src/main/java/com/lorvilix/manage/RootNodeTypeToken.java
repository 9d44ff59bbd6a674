package com.lorvilix.manage;

import com.google.gson.reflect.TypeToken;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.node.RootNode;

class RootNodeTypeToken extends TypeToken<RootNode<AppWallAdInfo>> {
	final ReDictory manager;

	RootNodeTypeToken(ReDictory manager) {
		this.manager = manager;
	}
}
