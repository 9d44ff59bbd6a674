/*
 * Captures the generic type UserInfo for Gson, keeping the AdCacheHandler it was built with.
 */
package com.lorvilix.cache.ad;

import com.lorvilix.model.UserInfo;
import com.google.gson.reflect.TypeToken;

class UserInfoTypeToken extends TypeToken<UserInfo> {

	final AdCacheHandler handler;

	UserInfoTypeToken(AdCacheHandler adCacheHandler) {
		handler = adCacheHandler;
	}
}
