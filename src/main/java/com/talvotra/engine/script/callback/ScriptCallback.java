/*
 * Holds a host and a function name. invoke forwards its arguments to that script function and
 * prints any exception instead of passing it to the caller.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;

/**
 * 脚本函数抽象
 */
public abstract class ScriptCallback {

	private ScriptHost host;
	protected String functionName;
	
	public ScriptCallback(ScriptHost host, String fn) {
		this.host = host;
		this.functionName = fn;
	}
	
	public final void invoke(Object... args) {
		try {
			// The varargs array is passed on as the script's argument list.
			host.callFunction(functionName, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
