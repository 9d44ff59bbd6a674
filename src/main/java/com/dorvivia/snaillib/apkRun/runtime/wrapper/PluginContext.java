package com.dorvivia.snaillib.apkRun.runtime.wrapper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import com.dorvivia.snaillib.apkRun.runtime.PluginRuntime;
import com.dorvivia.snaillib.apkRun.runtime.RuntimeReceiver;
import com.dorvivia.snaillib.apkRun.utils.ComponentType;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件组件的基础Context：提供插件的资源、类加载器和Application，
 * 启动插件组件的Intent经运行时改写后交给宿主
 */
public class PluginContext extends ContextThemeWrapper {

    private final Context component;
    private final PluginRuntime runtime;
    private final ActivityInfoHolder infoHolder;
    private final Map<BroadcastReceiver, RuntimeReceiver> receivers = new HashMap<BroadcastReceiver, RuntimeReceiver>();

    public PluginContext(Context base, Context component, PluginRuntime runtime, ActivityInfoHolder infoHolder) {
        super(base, infoHolder.theme);
        this.component = component;
        this.runtime = runtime;
        this.infoHolder = infoHolder;
    }

    @Override
    public Resources getResources() {
        return runtime.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return runtime.getResources().getAssets();
    }

    @Override
    public ClassLoader getClassLoader() {
        return PluginRuntime.getClassLoader();
    }

    @Override
    public Context getApplicationContext() {
        return runtime.getApplication();
    }

    @Override
    public void startActivity(Intent intent) {
        startActivity(intent, null);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        Intent newIntent = runtime.prepareIntent(intent, ComponentType.ACTIVITY);
        if (!(infoHolder.host instanceof Activity)) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(newIntent, options);
    }

    @Override
    public ComponentName startService(Intent service) {
        return super.startService(runtime.prepareIntent(service, ComponentType.SERVICE));
    }

    @Override
    public boolean stopService(Intent service) {
        return super.stopService(runtime.prepareIntent(service, ComponentType.SERVICE));
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(runtime.prepareIntent(service, ComponentType.SERVICE), conn, flags);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(runtime.prepareIntent(intent, ComponentType.RECEIVER));
    }

    // the plugin's receivers run inside a preloaded RuntimeReceiver
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (receiver == null) {
            return super.registerReceiver(null, filter);
        }
        RuntimeReceiver runtimeReceiver = receivers.containsKey(receiver) ? receivers.get(receiver) : new RuntimeReceiver(receiver, component);
        receivers.put(receiver, runtimeReceiver);
        return super.registerReceiver(runtimeReceiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receivers.remove(receiver));
    }

    /**
     * 组件销毁时注销插件未注销的Receiver
     */
    public void release() {
        for (RuntimeReceiver runtimeReceiver : receivers.values()) {
            super.unregisterReceiver(runtimeReceiver);
        }
        receivers.clear();
    }
}
