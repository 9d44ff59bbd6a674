package com.dorvivia.snaillib.apkRun.proxy;

import android.view.Window;

/**
 * 宿主 Window 的反射包装
 */
public class WindowProxy extends ReflectProxy {

    public WindowProxy(Window window) {
        super(window);
    }
}
