package com.dorvivia.snaillib.apkRun.proxy;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.IBinder;

import com.dorvivia.snaillib.apkRun.runtime.PluginRuntime;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.PluginContext;

/**
 * Service 的反射包装
 */
public class ServiceProxy extends ReflectProxy {

    public ServiceProxy(Service service) {
        super(service);
    }

    public ServiceProxy(ClassLoader loader) {
        super(loader);
    }

    public Service getTarget() {
        return (Service) target;
    }

    public void attach(Context context, Object thread, String className, IBinder token, Application application, Object activityManager) {
        getTarget().attach(context, (ActivityThread) thread, className, token, application, activityManager);
    }

    // the plugin service answers onStartCommand as the host would
    public void bindRuntime(PluginRuntime runtime, ServiceProxy host, PluginContext context) {
        setField("mStartCompatibility", host.getField("mStartCompatibility"));
    }
}
