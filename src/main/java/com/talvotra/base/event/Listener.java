package com.talvotra.base.event;

/** 事件监听者：派发者以同一组参数调用 apply。 */
public interface Listener {
	void apply(Object... args);
}
