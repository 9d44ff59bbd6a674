package com.lorvilix.cache.ad;

import com.google.gson.reflect.TypeToken;

class IsEndTypeToken extends TypeToken<Integer> {

	final AppWallCacheHandler handler;

	IsEndTypeToken(AppWallCacheHandler appWallCacheHandler) {
		handler = appWallCacheHandler;
	}
}
