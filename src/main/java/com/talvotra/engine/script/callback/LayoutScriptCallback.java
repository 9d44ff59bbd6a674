/*
 * Forwards layout events to a named script function as (source, event), printing and swallowing
 * any Exception the script call throws.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.ui.control.LayoutEvent;
import com.talvotra.ui.control.LayoutEventListener;

/**
 * 脚本函数回调[(control, e)]
 */
public final class LayoutScriptCallback extends LayoutEventListener {

	private ScriptHost host;
	private String functionName;
	
	public LayoutScriptCallback(ScriptHost host, String fn) {
		this.host = host;
		this.functionName = fn;
	}
	
	@Override
	public final void onEvent(Object source, LayoutEvent e) {
		try {
			host.callFunction(functionName, source, e);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

}
