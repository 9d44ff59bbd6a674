package com.lorvilix.f.pipeline;

import com.lorvilix.model.ad.bean.ActionExt;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ActionListTypeToken extends TypeToken<List<ActionExt>> {

    final AdRequestHandler handler;

    ActionListTypeToken(AdRequestHandler adRequestHandler) {
        this.handler = adRequestHandler;
    }
}
