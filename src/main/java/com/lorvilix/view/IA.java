package com.lorvilix.view;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;

import com.lorvilix.config.Constants;

/**
 * 插屏页面: EXTRA_LAUNCH_TYPE 1 轮播插屏 (InterstitialView), 2 全屏插屏 (FullScreenInterstitial);
 * 收到 ACTION_CLOSE_INTERSTITIAL 广播时关闭
 */
public class IA extends Activity {
    static boolean showing;
    FullScreenInterstitial interstitialView;
    private InterstitialView flipperView;
    private CloseReceiver closeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = true;
        closeReceiver = new CloseReceiver(this);
        IntentFilter filter = new IntentFilter(Constants.ACTION_CLOSE_INTERSTITIAL);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, filter);
        }
        if (getIntent().getIntExtra(Constants.EXTRA_LAUNCH_TYPE, 1) == 2) {
            interstitialView = new FullScreenInterstitial();
            interstitialView.init(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            interstitialView.setListener(new ActivityCloseCallback(this));
            setContentView(interstitialView.getView());
        } else {
            flipperView = new InterstitialView(this, null);
            setContentView(flipperView);
        }
    }

    void release() {
        showing = false;
        if (flipperView != null) {
            flipperView.stopAutoSwitch();
        }
        if (interstitialView != null) {
            interstitialView.cancelShowClose();
        }
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
