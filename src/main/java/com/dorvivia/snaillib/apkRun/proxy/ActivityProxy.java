package com.dorvivia.snaillib.apkRun.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorvivia.snaillib.apkRun.applib.LibActivity;
import com.dorvivia.snaillib.apkRun.runtime.PluginRuntime;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.PluginContext;

/**
 * Activity 的反射包装：调用插件Activity受保护的生命周期回调
 */
public class ActivityProxy extends ReflectProxy {

    private static final Class<?>[] NO_ARGS = new Class<?>[0];
    private static final Class<?>[] BUNDLE_ARG = new Class<?>[]{Bundle.class};

    public ActivityProxy(Activity activity) {
        super(activity);
    }

    public ActivityProxy(ClassLoader loader) {
        super(loader);
    }

    public Activity getTarget() {
        return (Activity) target;
    }

    public void bindRuntime(PluginRuntime runtime, ActivityProxy host, ActivityProxy plugin, PluginContext context) {
        // Activity.onCreate reads mActivityInfo, which only attach() would set
        plugin.setField("mActivityInfo", runtime.getActivityInfo(plugin.getClassName()));
        if (plugin.getTarget() instanceof LibActivity) {
            plugin.setField("hostActivity", host.getTarget());
        }
    }

    public void setBaseContext(Context context) {
        invoke("attachBaseContext", new Class<?>[]{Context.class}, context);
    }

    public void callOnCreate(Bundle savedInstanceState) {
        invoke("onCreate", BUNDLE_ARG, savedInstanceState);
    }

    public void callLifecycle(String name) {
        invoke(name, NO_ARGS);
    }

    public void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        invoke("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public void callOnChildTitleChanged(Activity childActivity, CharSequence title) {
        invoke("onChildTitleChanged", new Class<?>[]{Activity.class, CharSequence.class}, childActivity, title);
    }

    public void callOnNewIntent(Intent intent) {
        invoke("onNewIntent", new Class<?>[]{Intent.class}, intent);
    }

    public void callOnPostCreate(Bundle savedInstanceState) {
        invoke("onPostCreate", BUNDLE_ARG, savedInstanceState);
    }

    public void saveInstanceState(Bundle outState) {
        invoke("onSaveInstanceState", BUNDLE_ARG, outState);
    }

    public void saveExtraState(Bundle outState) {
        invoke("saveManagedDialogs", BUNDLE_ARG, outState);
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        invoke("onRestoreInstanceState", BUNDLE_ARG, savedInstanceState);
    }

    public void restoreExtraState(Bundle savedInstanceState) {
        invoke("restoreManagedDialogs", BUNDLE_ARG, savedInstanceState);
    }
}
