package com.dorvivia.snaillib.apkRun.runtime.wrapper;

import android.content.Context;

/**
 * 宿主组件（壳Activity、壳Service或插件Application）及插件组件使用的主题
 */
public class ActivityInfoHolder {

    final Context host;
    final int theme;

    public ActivityInfoHolder(Context host, int theme) {
        this.host = host;
        this.theme = theme;
    }
}
