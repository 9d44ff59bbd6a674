package com.dorvivia.snaillib.apkRun.runtime.wrapper;

import android.app.IActivityManager;
import android.app.Service;

/**
 * 交给插件Service.attach的ActivityManager：插件Service同时拿到宿主的mClassName和mToken，
 * 因此它的stopSelf、startForeground经宿主的ActivityManager作用在宿主壳Service上
 */
public class ServiceRuntimeInfo {

    private final IActivityManager activityManager;
    private final Service host;

    public ServiceRuntimeInfo(IActivityManager activityManager, Service host) {
        this.activityManager = activityManager;
        this.host = host;
    }

    public Object build() {
        return activityManager;
    }
}
