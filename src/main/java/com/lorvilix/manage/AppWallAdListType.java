/*
 * Gson TypeToken that captures the generic type List<AppWallAdInfo> for deserializing app-wall ad
 * lists, and also keeps a ReDictory reference.
 */
package com.lorvilix.manage;

import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class AppWallAdListType extends TypeToken<List<AppWallAdInfo>>{
	final ReDictory manager;

	AppWallAdListType(ReDictory manager) {
		this.manager = manager;
	}
	
	
}
