package com.dorvivia.snaillib.apkRun.proxy;

import android.content.BroadcastReceiver;

/**
 * BroadcastReceiver 的反射包装
 */
public class ReceiverProxy extends ReflectProxy {

    public ReceiverProxy(BroadcastReceiver receiver) {
        super(receiver);
    }

    public ReceiverProxy(ClassLoader loader) {
        super(loader);
    }

    public BroadcastReceiver getTarget() {
        return (BroadcastReceiver) target;
    }
}
