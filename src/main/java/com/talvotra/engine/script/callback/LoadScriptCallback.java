/*
 * Routes three load notifications to three named script functions: progress goes to intFunction,
 * completion with a count and actor to indexedFunction, and failure, with no arguments, to
 * noArgFunction. Each call prints its own Exception.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.animator.LoadListener;

/**
 * 脚本函数回调[LoadListener]
 */
public final class LoadScriptCallback extends LoadListener {

	private ScriptHost host;
	
	/**
	 * Public and read on each call, so reassigning one redirects the later notifications.
	 */
	public String intFunction, indexedFunction, noArgFunction;
	
	public LoadScriptCallback(ScriptHost host, String intFn, String indexFn, String noArgFn) {
		this.host = host;
		this.intFunction = intFn;
		this.indexedFunction = indexFn;
		this.noArgFunction = noArgFn;
	}
	
	@Override
	public final void onLoadFailed() {
		try {
			host.callFunction(this.noArgFunction);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void setProgress(int v) {
		try {
			host.callFunction(this.intFunction, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onLoaded(int count, Actor rt) {
		try {
			host.callFunction(this.indexedFunction, count, rt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
