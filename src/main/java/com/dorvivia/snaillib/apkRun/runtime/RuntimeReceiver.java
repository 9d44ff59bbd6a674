package com.dorvivia.snaillib.apkRun.runtime;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.dorvivia.a.util.XorDecoder;
import com.dorvivia.snaillib.apkRun.proxy.ReceiverProxy;
import com.dorvivia.snaillib.apkRun.runtime.wrapper.PluginReceiverContext;

public class RuntimeReceiver extends BroadcastReceiver {

    private final static int STATE_PRELOAD = 1;
    private final static int STATE_UNLOADED = 2;
    private PluginRuntime runtime;
    private ReceiverProxy receiverProxy = null;
    private ReceiverProxy pluginReceiverProxy = null;
    private BroadcastReceiver pluginReceiver = null;
    private Context context = null;
    private int state;


    public RuntimeReceiver(BroadcastReceiver receiver, Context context) {
        this.state = STATE_PRELOAD;		//co-operated invoking
        initRuntime();

        this.pluginReceiver = receiver;
        this.pluginReceiverProxy = new ReceiverProxy(pluginReceiver);
        this.context = context;


    }

    public RuntimeReceiver() {
        this.state = STATE_UNLOADED;	//self-invoking
    }

    private void initRuntime() {
        runtime = ApkLauncher.getRuntime();
        receiverProxy = new ReceiverProxy(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (state == STATE_UNLOADED) {  //如果此Receiver未预装载入，就从原始的intent中取得数据
            if (!ApkLauncher.resumeFromIntent(context, intent)) {
                return;
            }
            initRuntime();

            Application mApplication = runtime.getApplication();
            Context mContext = mApplication.getBaseContext();

            this.context = new PluginReceiverContext(mContext);

            String className = intent.getStringExtra(XorDecoder.decode("EBZXQxceBw5MR0ZMWUxZVQ==",
                    "cb61c3db-45a7-4088-9103-a209581417d7"));
            ClassLoader loader = PluginRuntime.getClassLoader();
            ReceiverProxy receiverProxyForClass = new ReceiverProxy(loader);
            receiverProxyForClass.setClassName(className);
            pluginReceiverProxy = receiverProxyForClass;
            pluginReceiverProxy.instantiate();
            pluginReceiver = pluginReceiverProxy.getTarget();


            intent = PluginRuntime.unwrapIntent(intent);
        }

        // 伪同步问题的解决方法。如果 sdkVersion 大于10，就使用PendingResult解决。
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            pluginReceiver.setDebugUnregister(getDebugUnregister());
            pluginReceiver.setOrderedHint(true);
            pluginReceiver.setResultCode(getResultCode());
            pluginReceiver.setResultData(getResultData());
            pluginReceiver.setResultExtras(getResultExtras(false));
            boolean orderedHint = isOrderedBroadcast();
            pluginReceiver.setOrderedHint(orderedHint);

            boolean mInitialStickyHint = receiverProxy.getBooleanField("mInitialStickyHint");
            pluginReceiverProxy.setField("mInitialStickyHint", mInitialStickyHint);

        } else {
            pluginReceiver.setDebugUnregister(getDebugUnregister());

            Object pendingResult = receiverProxy.getField("mPendingResult");
            pluginReceiverProxy.setField("mPendingResult", pendingResult);
        }

        // 处理过intent后，就传递给插件的onReceive()处理了
        intent = runtime.withoutRuntimeExtras(intent);
        pluginReceiver.onReceive(this.context, intent);

        // 将插件的中止状态同步到外层广播
        if (pluginReceiver.getAbortBroadcast()) {
            abortBroadcast();
        }

    }
}
