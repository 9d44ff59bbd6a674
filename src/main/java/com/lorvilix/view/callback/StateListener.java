package com.lorvilix.view.callback;

/**
 * 插屏显示状态: closed = true 已关闭, false 已显示广告
 */
public interface StateListener {
    void onStateChanged(boolean closed);
}
