/*
 * Delivers paint events to a Java method on the target when one is found, or else to the script
 * function of that name. The lookup runs once in the constructor.
 */
package com.talvotra.engine.script.callback;

import com.talvotra.engine.script.ScriptHost;
import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.PainterListener;
import com.talvotra.ui.util.MathUtil;

import java.lang.reflect.Method;

/**
 * 脚本回调 PaintEvent [(control, info)]；会优先尝试java反射
 */
public final class ReflectivePaintCallback extends PainterListener {

	private ScriptHost host;
	private String functionName;
	private Object target;
	private Method method;
	
	public ReflectivePaintCallback(ScriptHost host, Object target, String fn) {
		this.host = host;
		functionName = fn;
		this.target = target;
		if (this.target != null) {
			// Looks for a method named fn taking (Object, PaintEvent); a null target skips the
			// lookup and leaves every call to the script.
			method = MathUtil.findMethod(target, fn, Object.class, PaintEvent.class);
			if (method != null) {
				// Allows invoking the method even when it is not public.
				method.setAccessible(true);
			}
		}
	} 
	
	@Override
	public final void onPaint(Object source, PaintEvent info) {
		try {
			if (method != null) {
				method.invoke(target, source, info);
			} else {
				host.callFunction(functionName, source, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
