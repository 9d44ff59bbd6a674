/*
 * Forwards an actor's scene events to a named script function through the ScriptCallback base,
 * passing source, type and value in that order.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.SceneEventHandler;

/**
 * 脚本函数回调[(rt, type, value)]
 */
public final class ByteScriptCallback extends ScriptCallback implements SceneEventHandler {

	public ByteScriptCallback(ScriptHost host, String fn) {
		super(host, fn);
	}

	@Override
	public final void handle(Actor source, byte type, int value) {
		super.invoke(source, type, value);
	}

}
