/*
 * Handler that applies Rview updates by message code: 401 shows the app wall ads carried in obj,
 * 402 removes all child views and 403 resets the view; other codes are ignored.
 */
package com.lorvilix.view;

import android.os.Handler;
import android.os.Message;

import com.lorvilix.model.ad.bean.AppWallAdInfo;

import java.util.List;

class RviewHandler extends Handler {
    final Rview view;

    RviewHandler(Rview view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 401:
                // obj is assumed to be a List of AppWallAdInfo, but the cast is unchecked, so a
                // wrong element type fails only when an element is used.
                @SuppressWarnings("unchecked")
                List<AppWallAdInfo> ads = (List<AppWallAdInfo>) msg.obj;
                view.showAds(ads);
                break;
            case 402:
                view.removeAllViews();
                break;
            case 403:
                view.reset();
                break;
        }
    }
}
