/*
 * Turns a Callback event into a script call: onEvent passes its one parameter to the named
 * function through ScriptCallback.invoke.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.bridge.Callback;

/**
 * 脚本函数回调[(param)]
 */
public final class DoneScriptCallback extends ScriptCallback implements Callback {

	public DoneScriptCallback(ScriptHost host, String fn) {
		super(host, fn);
	}

	@Override
	public final void onEvent(Object param) {
		super.invoke(param);
	}

}
