package com.lorvilix.view;

/**
 * 插屏视图的过滤监听 (由宿主设置)
 */
public interface FilterViewListener {
}
