package com.talvotra.platform.event;

/**
 * 模块事件的接收者：被 connect 到某个 EventDispatcher 后，接收它派发的对象。
 */
public interface EventListener {
	void onEvent(Object source);
}
