package com.lorvilix.cache.ad;

import com.google.gson.reflect.TypeToken;

class AdIdTypeToken extends TypeToken<Integer> {

	final AppWallCacheHandler handler;

	AdIdTypeToken(AppWallCacheHandler appWallCacheHandler) {
		handler = appWallCacheHandler;
	}
}
