package com.dorvivia.snaillib.apkRun.runtime;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import com.dorvivia.a.util.XorDecoder;
import com.dorvivia.snaillib.apkRun.proxy.ReflectProxy;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.ActivityInfoHolder;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.PluginContext;
import com.dorvivia.snaillib.apkRun.utils.AppRunInfo;
import com.dorvivia.snaillib.apkRun.utils.ComponentType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import dalvik.system.DexClassLoader;

/**
 * 插件运行时：解析插件APK，加载插件的代码、资源和Application，
 * 把启动插件组件的Intent改写为启动宿主壳组件的Intent
 */
public class PluginRuntime {

    private static final String KEY = "cb61c3db-45a7-4088-9103-a209581417d7";
    static final String EXTRA_ACTION_KEY = XorDecoder.decode("AhJdQxZdSQNOQFwOWQ==", KEY);
    static final String EXTRA_START_CLASS = XorDecoder.decode("EBZXQxceBw5MR0ZMWUxZVQ==", KEY);
    static final String EXTRA_ORIGIN_INTENT = XorDecoder.decode("DBBfVgpdSQtDQFAPQw==", KEY);
    static final String EXTRA_PKG_NAME = XorDecoder.decode("ERdYHApdAg0ARF4GGkNVXV0=", KEY);
    static final String EXTRA_APK_FILE = XorDecoder.decode("ERdYHApdAg0AVUUKGktdXF0=", KEY);
    static final String EXTRA_CODE_PATH = XorDecoder.decode("ERdYHApdAg0AV1oFUgBEUUxQ", KEY);
    static final String EXTRA_DATA_PATH = XorDecoder.decode("ERdYHApdAg0AUFQVVgBEUUxQ", KEY);
    static final String EXTRA_INTER_CODE_PATH = XorDecoder.decode("ERdYHApdAg0AXVsVUl8ZU1dcSBRBUUdF", KEY);
    static final String EXTRA_DEX_OUT_PATH = XorDecoder.decode("ERdYHApdAg0AUFAZGkJBRBVITE1Z", KEY);
    static final String EXTRA_RUNTIME_CFG = XorDecoder.decode("ERdYHApdAg0ARkAPQ0RZVRVbS14=", KEY);
    static final String EXTRA_HAVE_RUN_INFO = XorDecoder.decode("ChEbWQJFAU9fQVtMXkNSXw==", KEY);

    private static ClassLoader classLoader;

    private final Context hostContext;
    private final AppRunInfo runInfo;
    private final RuntimeConfig config;
    private final PackageInfo packageInfo;
    private final Resources resources;
    private Application application;
    private final Map<String, Object> components = new HashMap<String, Object>();
    private final Map<String, Bundle> savedStates = new HashMap<String, Bundle>();
    private final Map<TransferReceiver, String> transferReceivers = new HashMap<TransferReceiver, String>();
    private int componentCount = 0;

    PluginRuntime(Context hostContext, AppRunInfo runInfo, RuntimeConfig config) throws Exception {
        this.hostContext = hostContext;
        this.runInfo = runInfo;
        this.config = config;

        packageInfo = hostContext.getPackageManager().getPackageArchiveInfo(runInfo.apkFile,
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
        if (packageInfo == null) {
            throw new PackageManager.NameNotFoundException(runInfo.apkFile);
        }
        packageInfo.applicationInfo.sourceDir = runInfo.apkFile;
        packageInfo.applicationInfo.publicSourceDir = runInfo.apkFile;

        classLoader = new DexClassLoader(runInfo.apkFile, runInfo.dexOutPath, runInfo.interCodePath, hostContext.getClassLoader());

        AssetManager assets = new AssetManager();
        assets.addAssetPath(runInfo.apkFile);
        Resources hostResources = hostContext.getResources();
        resources = new Resources(assets, hostResources.getDisplayMetrics(), hostResources.getConfiguration());

        String appClassName = packageInfo.applicationInfo.className;
        application = appClassName == null ? new Application()
                : (Application) classLoader.loadClass(appClassName).getDeclaredConstructor().newInstance();
        PluginContext appContext = new PluginContext(hostContext, application, this, createInfoHolder(application));
        new ReflectProxy(application).invoke("attach", new Class<?>[]{Context.class}, appContext);
        application.onCreate();
    }

    public static ClassLoader getClassLoader() {
        return classLoader;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public Application getApplication() {
        return application;
    }

    public Resources getResources() {
        return resources;
    }

    private ComponentInfo findComponent(ComponentInfo[] infos, String className) {
        if (infos != null) {
            for (ComponentInfo info : infos) {
                if (info.name.equals(className)) {
                    return info;
                }
            }
        }
        return null;
    }

    public ActivityInfo getActivityInfo(String className) {
        return (ActivityInfo) findComponent(packageInfo.activities, className);
    }

    public String getActivityLabel(String className) {
        ActivityInfo info = getActivityInfo(className);
        if (info.labelRes != 0) {
            return resources.getString(info.labelRes);
        }
        if (info.nonLocalizedLabel != null) {
            return info.nonLocalizedLabel.toString();
        }
        if (packageInfo.applicationInfo.labelRes != 0) {
            return resources.getString(packageInfo.applicationInfo.labelRes);
        }
        return packageInfo.applicationInfo.nonLocalizedLabel == null ? null : packageInfo.applicationInfo.nonLocalizedLabel.toString();
    }

    public int getActivityTheme(String className) {
        int theme = getActivityInfo(className).theme;
        return theme != 0 ? theme : packageInfo.applicationInfo.theme;
    }

    public int getScreenOrientation(String className) {
        return getActivityInfo(className).screenOrientation;
    }

    public int getSoftInputMode(String className) {
        return getActivityInfo(className).softInputMode;
    }

    public ActivityInfoHolder createInfoHolder(Context host) {
        int theme = packageInfo.applicationInfo.theme;
        if (host instanceof Activity) {
            theme = getActivityTheme(((Activity) host).getIntent().getStringExtra(EXTRA_START_CLASS));
        }
        return new ActivityInfoHolder(host, theme);
    }

    /**
     * 启动插件组件的Intent改写为启动宿主壳组件的显式Intent，附带在新进程中重建运行时所需的信息；
     * 其他Intent原样返回
     */
    public Intent prepareIntent(Intent intent, ComponentType type) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return intent;
        }
        String className = component.getClassName();
        Class<?> stubClass;
        switch (type) {
            case ACTIVITY:
                stubClass = RuntimeActivity.class;
                if (findComponent(packageInfo.activities, className) == null) return intent;
                break;
            case SERVICE:
                stubClass = RuntimeService.class;
                if (findComponent(packageInfo.services, className) == null) return intent;
                break;
            default:
                stubClass = RuntimeReceiver.class;
                if (findComponent(packageInfo.receivers, className) == null) return intent;
                break;
        }
        Intent newIntent = new Intent(hostContext, stubClass);
        newIntent.setFlags(intent.getFlags());
        newIntent.putExtra(EXTRA_START_CLASS, className);
        newIntent.putExtra(EXTRA_ACTION_KEY, type + ":" + className + ":" + (++componentCount));
        newIntent.putExtra(EXTRA_ORIGIN_INTENT, intent);
        newIntent.putExtra(EXTRA_PKG_NAME, runInfo.pkgName);
        newIntent.putExtra(EXTRA_APK_FILE, runInfo.apkFile);
        newIntent.putExtra(EXTRA_CODE_PATH, runInfo.codePath);
        newIntent.putExtra(EXTRA_DATA_PATH, runInfo.dataPath);
        newIntent.putExtra(EXTRA_INTER_CODE_PATH, runInfo.interCodePath);
        newIntent.putExtra(EXTRA_DEX_OUT_PATH, runInfo.dexOutPath);
        newIntent.putExtra(EXTRA_RUNTIME_CFG, config);
        newIntent.putExtra(EXTRA_HAVE_RUN_INFO, true);
        return newIntent;
    }

    /**
     * 取回插件组件收到的原始Intent
     */
    public static Intent unwrapIntent(Intent intent) {
        Intent origin = intent.getParcelableExtra(EXTRA_ORIGIN_INTENT);
        if (origin == null) {
            return intent;
        }
        origin.setExtrasClassLoader(classLoader);
        return origin;
    }

    /**
     * 去掉运行时附加的 run-info-* 数据
     */
    public Intent withoutRuntimeExtras(Intent intent) {
        Intent stripped = new Intent(intent);
        AppLaunchInfo.stripRuntimeExtras(stripped);
        return stripped;
    }

    /**
     * 为插件Receiver注册一个转发广播的 TransferReceiver
     */
    public void registerReceiver(String receiverClassName, IntentFilter filter) {
        TransferReceiver transferReceiver = new TransferReceiver(this);
        transferReceiver.forwardTo(receiverClassName);
        transferReceivers.put(transferReceiver, receiverClassName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hostContext.registerReceiver(transferReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            hostContext.registerReceiver(transferReceiver, filter);
        }
    }

    /**
     * 注销为插件Receiver注册的 TransferReceiver；receiverClassName 为 null 时全部注销（运行时被替换时）
     */
    public void unregisterReceiver(String receiverClassName) {
        Iterator<Map.Entry<TransferReceiver, String>> it = transferReceivers.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<TransferReceiver, String> entry = it.next();
            if (receiverClassName == null || receiverClassName.equals(entry.getValue())) {
                hostContext.unregisterReceiver(entry.getKey());
                it.remove();
            }
        }
    }

    public void addComponent(String key, Intent intent, Object component) {
        components.put(key, component);
    }

    public void removeComponent(String key, Object component) {
        if (components.get(key) == component) {
            components.remove(key);
        }
    }

    public Bundle getSavedState(String className) {
        return savedStates.get(className);
    }

    public void saveState(String className, Bundle state) {
        savedStates.put(className, state);
    }
}
