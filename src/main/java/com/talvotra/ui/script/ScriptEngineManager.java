package com.talvotra.ui.script;

/**
 * 脚本引擎管理器：javascript（js、rhino）由 Rhino 执行。
 */
public class ScriptEngineManager {
	public ScriptEngine getEngineByName(String name) {
		if ("javascript".equalsIgnoreCase(name) || "js".equalsIgnoreCase(name) || "rhino".equalsIgnoreCase(name)) {
			return new RhinoScriptEngine();
		}
		return null;
	}
}
