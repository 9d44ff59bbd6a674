package com.talvotra.ui.script;

/**
 * 可把源码编译成 CompiledScript 的引擎。
 */
public interface Compilable {
	CompiledScript compile(String source) throws ScriptException;
}
