/*
 * Gson type token that keeps the generic List<ActionExt> type, so CacheHandler can read its stored
 * action list.
 */
package com.lorvilix.f.pipeline;

import com.lorvilix.model.ad.bean.ActionExt;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ActionListTypeToken extends TypeToken<List<ActionExt>> {

    final CacheHandler handler;

    ActionListTypeToken(CacheHandler cacheHandler) {
        this.handler = cacheHandler;
    }
}
