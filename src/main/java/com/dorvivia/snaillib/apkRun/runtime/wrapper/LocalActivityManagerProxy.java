package com.dorvivia.snaillib.apkRun.runtime.wrapper;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import com.dorvivia.snaillib.apkRun.runtime.PluginRuntime;
import com.dorvivia.snaillib.apkRun.utils.ComponentType;

/**
 * 插件ActivityGroup的本地Activity管理器：子Activity经运行时改写为壳Activity后再启动
 */
public class LocalActivityManagerProxy extends LocalActivityManager {

    private final PluginRuntime runtime;

    public LocalActivityManagerProxy(Activity parent, boolean singleMode, PluginRuntime runtime) {
        super(parent, singleMode);
        this.runtime = runtime;
    }

    @Override
    public Window startActivity(String id, Intent intent) {
        return super.startActivity(id, runtime.prepareIntent(intent, ComponentType.ACTIVITY));
    }
}
