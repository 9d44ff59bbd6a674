package com.talvotra.ui.script;

/**
 * 脚本编译或执行出错。
 */
public class ScriptException extends Exception {
	public ScriptException(String message, Throwable cause) {
		super(message, cause);
	}
}
