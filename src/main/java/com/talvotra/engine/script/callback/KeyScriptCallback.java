/*
 * Sends key action events to a named script function as (source, event); any Exception from the
 * call is printed, not rethrown.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.ui.control.ActionEvent;
import com.talvotra.ui.control.KeyListener;

/**
 * 脚本函数回调 [(source, future)]
 */
public final class KeyScriptCallback extends KeyListener {
	
	private ScriptHost host;
	private String functionName;
	
	public KeyScriptCallback(ScriptHost host, String fn) {
		this.host = host;
		this.functionName = fn;
	}

	@Override
	public final void onEvent(Object source, ActionEvent e) {
		try {
			host.callFunction(functionName, source, e);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
