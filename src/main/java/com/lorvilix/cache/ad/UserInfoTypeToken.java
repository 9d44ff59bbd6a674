package com.lorvilix.cache.ad;

import com.lorvilix.model.UserInfo;
import com.lorvilix.reflect.TypeToken;

class UserInfoTypeToken extends TypeToken<UserInfo> {

	final AdCacheHandler handler;

	UserInfoTypeToken(AdCacheHandler adCacheHandler) {
		handler = adCacheHandler;
	}
}
