package com.talvotra.ui.script;

/**
 * 编译好的脚本。
 */
public abstract class CompiledScript {
	public abstract Object eval(ScriptContext context) throws ScriptException;

	public abstract ScriptEngine getEngine();
}
