package com.lorvilix.view;

import android.content.Context;
import android.content.Intent;

import com.lorvilix.config.Constants;

/**
 * 关闭正在显示的插屏 (广播 ACTION_CLOSE_INTERSTITIAL, 由 IA 的 CloseReceiver 接收)
 */
public class FwInterstitialManager {

    public static void close() {
        Context context = InterstitialBusinssDirector.getInstance().getContext();
        if (context != null) {
            Intent intent = new Intent(Constants.ACTION_CLOSE_INTERSTITIAL);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }
}
