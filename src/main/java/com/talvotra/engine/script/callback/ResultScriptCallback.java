/*
 * Passes control result events to a named script function as (source, result); any Exception from
 * the script call is printed and not rethrown.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.ui.control.ControlEvent;
import com.talvotra.ui.control.ControlEventListener;

/**
 * 脚本函数回调[(control, result)]
 */
public final class ResultScriptCallback extends ControlEventListener {
	
	private ScriptHost host;
	private String functionName;
	
	public ResultScriptCallback(ScriptHost host, String fn) {
		this.host = host;
		this.functionName = fn;
	}

	@Override
	public final void onEvent(Object source, ControlEvent result) {
		try {
			host.callFunction(functionName, source, result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
