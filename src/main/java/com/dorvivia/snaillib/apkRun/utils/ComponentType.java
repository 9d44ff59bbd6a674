package com.dorvivia.snaillib.apkRun.utils;

/**
 * 插件组件的类型，决定由哪个宿主壳类承载
 */
public enum ComponentType {
    ACTIVITY,
    SERVICE,
    RECEIVER
}
