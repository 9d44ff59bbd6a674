package com.talvotra.ui.script;

/**
 * 可按名字调用脚本函数的引擎。
 */
public interface Invocable {
	Object invokeFunction(String name, Object... args) throws ScriptException, NoSuchMethodException;
}
