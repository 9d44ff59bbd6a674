/*
 * Relays direction changes to a named script function as (source, newState); any Exception from
 * the script call is printed and swallowed, so it never reaches the caller.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.ui.DirectionListener;
import com.talvotra.engine.ui.DirectionState;

/**
 * 脚本函数回调[(control, newState)]
 */
public final class DirectionScriptCallback extends DirectionListener {
	
	private ScriptHost host;
	private String functionName;
	
	public DirectionScriptCallback(ScriptHost host, String fn) {
		this.host = host;
		this.functionName = fn;
	}

	@Override
	public final void onDirectionChanged(Object source, DirectionState newState) {
		try {
			host.callFunction(functionName, source, newState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
