/*
 * Adapts the platform Callback interface to a script function, handing i, j and param unchanged to
 * the ScriptCallback base.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.platform.callback.Callback;

/**
 * 脚本函数回调[(i, j, param)]
 */
public final class IndexedScriptCallback extends ScriptCallback implements Callback {

	public IndexedScriptCallback(ScriptHost host, String fn) {
		super(host, fn);
	}

	@Override
	public final void onEvent(int i, int j, Object param) {
		super.invoke(i, j, param);
	}

}
