package com.talvotra.platform.entry;

/**
 * 启动器：渲染循环创建后调用一次。
 */
public interface Starter {
	void start();
}
