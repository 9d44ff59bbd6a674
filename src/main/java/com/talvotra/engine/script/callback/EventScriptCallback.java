/*
 * Passes control state events to a named script function as (control, info), printing and
 * swallowing any Exception the script call throws.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.ui.control.StateEvent;
import com.talvotra.ui.control.StateEventListener;

/**
 * 脚本函数回调[(control, info)]
 */
public final class EventScriptCallback extends StateEventListener {

	private ScriptHost host;
	private String functionName;
	
	public EventScriptCallback(ScriptHost host, String fn) {
		this.host = host;
		functionName = fn;
	}
	
	@Override
	public final void onEvent(Object control, StateEvent info) {
		try {
			host.callFunction(functionName, control, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
