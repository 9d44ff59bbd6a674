/*
 * Sends a touch to a handler, either a Java method on a target object or a script function of the
 * same name. The constructor looks up the method once, and onTouch uses the script only when no
 * method was found.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;
import com.talvotra.ui.util.MathUtil;

import java.lang.reflect.Method;

/**
 * 脚本函数回调[(source, state)]；会优先尝试java反射
 */
public final class ReflectiveScriptCallback extends TouchListener {

	private ScriptHost host;
	private String functionName;
	private Object target;
	private Method method;
	
	public ReflectiveScriptCallback(ScriptHost host, Object target, String fn) {
		this.host = host;
		this.functionName = fn;
		this.target = target;
		if (this.target != null) {
			// The method is looked up only when target is non-null, with parameter types (Object,
			// MouseState).
			this.method = MathUtil.findMethod(target, fn, Object.class, MouseState.class);
			if (this.method != null) {
				this.method.setAccessible(true);
			}
		}
	}
	
	@Override
	public final void onTouch(Object source, MouseState e) {
		try {
			if (this.method != null) {
				this.method.invoke(this.target, source, e);
			} else {
				// This fallback is used when target is null or has no matching method.
				host.callFunction(functionName, source, e);
			}
		} catch (Exception ex) {
			// Reflection and script errors alike are printed and not rethrown.
			ex.printStackTrace();
		}
	}

}
