package com.talvotra.platform.lifecycle;

/**
 * 可释放的对象。
 */
public interface Releasable {
	void dispose();
}
