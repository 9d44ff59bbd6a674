package com.talvotra.ui.script;

/**
 * 脚本引擎。
 */
public interface ScriptEngine {
	ScriptContext getContext();
}
