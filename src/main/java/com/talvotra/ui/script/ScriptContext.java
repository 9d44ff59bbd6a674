package com.talvotra.ui.script;

import org.mozilla.javascript.Scriptable;

/**
 * 脚本的全局作用域。
 */
public final class ScriptContext {
	final Scriptable scope;

	ScriptContext(Scriptable scope) {
		this.scope = scope;
	}
}
