package com.talvotra.platform.resource;

/**
 * 可释放的资源。
 */
public interface Releasable {
	void release();
}
