package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.ai.trigger.actor.Actor;
import com.talvotra.engine.ai.trigger.actor.ActorByteListener;

/**
 * 脚本函数回调[(rt, type, value)]
 */
public final class ByteScriptCallback extends ScriptCallback implements ActorByteListener {

	public ByteScriptCallback(ScriptHost host, String fn) {
		super(host, fn);
	}

	@Override
	public final void onActorEvent(Actor source, byte type, int value) {
		super.invoke(source, type, value);
	}

}
