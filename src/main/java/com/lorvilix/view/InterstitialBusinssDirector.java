package com.lorvilix.view;

import android.content.Context;
import android.content.Intent;

import com.lorvilix.view.callback.InterstitialCallback;

/**
 * 插屏 (广告类型 2): init 后 show(1) 轮播插屏, show(2) 全屏插屏; 广告加载成功后打开 IA
 */
public class InterstitialBusinssDirector extends BusinssDirector {
    private static InterstitialBusinssDirector instance;
    Intent launchIntent;
    private int position;

    private InterstitialBusinssDirector() {
        super(2, 1);
    }

    public static synchronized InterstitialBusinssDirector getInstance() {
        if (instance == null) {
            instance = new InterstitialBusinssDirector();
        }
        return instance;
    }

    @Override
    public void init(Context context, String appKey) {
        super.init(context, appKey);
        launchIntent = new Intent(getContext(), IA.class);
    }

    public void show(int launchType) {
        loadAd(launchType, launchType == 1 ? new ActivityLaunchListener(this) : new ConditionalLaunchListener(this));
    }

    public void loadAd(int showStyle, InterstitialCallback callback) {
        request(showStyle, new TableplaqueResultCallback(this, callback));
    }

    /**
     * 轮播的下一位置
     */
    public int nextPosition(int direction) {
        position += direction;
        return position;
    }
}
