package com.dorvivia.snaillib.apkRun.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorvivia.snaillib.apkRun.utils.AppRunInfo;
import com.dorvivia.snaillib.apkRun.utils.ComponentType;

/**
 * 启动插件APK并持有当前的插件运行时
 */
public class ApkLauncher {

    private static PluginRuntime runtime = null;

    public static PluginRuntime getRuntime() {
        return runtime;
    }

    /**
     * 建立插件的运行时并启动插件的第一个Activity
     */
    public static void launch(Context context, AppLaunchInfo launchInfo) throws Exception {
        PluginRuntime oldRuntime = runtime;
        runtime = new PluginRuntime(context.getApplicationContext(), launchInfo.runInfo, launchInfo.config);
        if (oldRuntime != null) {
            oldRuntime.unregisterReceiver(null);
        }

        Intent intent = new Intent();
        intent.setClassName(launchInfo.runInfo.pkgName, runtime.getPackageInfo().activities[0].name);
        Intent newIntent = runtime.prepareIntent(intent, ComponentType.ACTIVITY);
        if (!(context instanceof Activity)) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(newIntent);
    }

    /**
     * 壳组件启动时调用：运行时已存在时直接可用；在新进程中则从Intent的 run-info-* 数据重建
     *
     * @return 运行时是否可用
     */
    public static boolean resumeFromIntent(Context context, Intent intent) {
        if (runtime != null) {
            return true;
        }
        intent.setExtrasClassLoader(RuntimeConfig.class.getClassLoader());
        if (!intent.getBooleanExtra(PluginRuntime.EXTRA_HAVE_RUN_INFO, false)) {
            return false;
        }
        AppRunInfo runInfo = new AppRunInfo();
        runInfo.pkgName = intent.getStringExtra(PluginRuntime.EXTRA_PKG_NAME);
        runInfo.apkFile = intent.getStringExtra(PluginRuntime.EXTRA_APK_FILE);
        runInfo.codePath = intent.getStringExtra(PluginRuntime.EXTRA_CODE_PATH);
        runInfo.dataPath = intent.getStringExtra(PluginRuntime.EXTRA_DATA_PATH);
        runInfo.interCodePath = intent.getStringExtra(PluginRuntime.EXTRA_INTER_CODE_PATH);
        runInfo.dexOutPath = intent.getStringExtra(PluginRuntime.EXTRA_DEX_OUT_PATH);
        RuntimeConfig config = intent.getParcelableExtra(PluginRuntime.EXTRA_RUNTIME_CFG);
        try {
            runtime = new PluginRuntime(context.getApplicationContext(), runInfo, config);
        } catch (Exception e) {
            Log.e("ApkLauncher", "cannot resume the plugin " + runInfo.apkFile, e);
            return false;
        }
        return true;
    }
}
