package com.talvotra.base.event;

import java.util.ArrayList;
import java.util.List;

/** 注册在同一关键字下的监听者，按注册顺序排列。 */
public class ListenerGroup {
	public List listeners = new ArrayList();

	public int count() {
		return listeners == null ? 0 : listeners.size();
	}
}
