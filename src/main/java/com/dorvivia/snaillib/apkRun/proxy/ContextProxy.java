package com.dorvivia.snaillib.apkRun.proxy;

/**
 * 宿主 ContextImpl 的反射包装
 */
public class ContextProxy extends ReflectProxy {

    public ContextProxy(Object context) {
        super(context);
    }
}
