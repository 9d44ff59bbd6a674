/*
 * Forwards control events to a named script function as (source, event), printing and swallowing
 * any Exception the call throws.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.ui.control.Event;
import com.talvotra.ui.control.EventListener;

/**
 * 脚本函数回调[(control, value)]
 */
public final class ValueScriptCallback extends EventListener {
	
	private ScriptHost host;
	private String functionName;
	
	public ValueScriptCallback(ScriptHost host, String fn) {
		this.host = host;
		functionName = fn;
	}
	
	@Override
	public final void onEvent(Object source, Event event) {
		try {
			host.callFunction(functionName, source, event);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
