/*
 * Builds the explicit intents that open the app-wall list screen and the ad detail screen. Each
 * one is flagged to start in a new task.
 */
package com.lorvilix.adnav;

import android.content.Context;
import android.content.Intent;

import com.lorvilix.RDA;
import com.lorvilix.RLA;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.model.ad.bean.AdInfo;

/**
 * Intent工厂类
 */
public class AdIntentFactory {

    /**
     * AppWall Intent
     */
    public static Intent createAppWallIntent(Context context) {
        Intent intent = new Intent();
        // The new-task flag lets a non-Activity context, such as an application context or a
        // service, start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, RLA.class);
        return intent;
    }

    /**
     * 创建AdDetail Intent
     */
    public static Intent createAdDetailIntent(Context context,

                                       AdInfo appWallAdInfo,

                                       String pkg, int direction) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, RDA.class);
        // The ad, package and direction travel as extras under AppConstants keys, so whoever reads
        // them must use the same keys.
        intent.putExtra(AppConstants.EXTRA_AD_INFO, appWallAdInfo);
        intent.putExtra(AppConstants.EXTRA_PACKAGE, pkg);
        intent.putExtra(AppConstants.EXTRA_DIRECTION, direction);
        return intent;
    }
}
