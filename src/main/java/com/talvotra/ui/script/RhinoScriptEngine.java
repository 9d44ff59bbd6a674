package com.talvotra.ui.script;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptableObject;

/**
 * Rhino 上的 javascript 引擎（解释执行）；每次调用都进入、退出 Rhino 的 Context，所以可在任意线程调用。
 */
final class RhinoScriptEngine implements ScriptEngine, Compilable, Invocable {
	private final ScriptContext context;

	RhinoScriptEngine() {
		Context cx = enter();
		try {
			context = new ScriptContext(cx.initStandardObjects());
		} finally {
			Context.exit();
		}
	}

	private static Context enter() {
		Context cx = Context.enter();
		cx.setOptimizationLevel(-1);
		return cx;
	}

	@Override
	public ScriptContext getContext() {
		return context;
	}

	@Override
	public CompiledScript compile(String source) throws ScriptException {
		final Script script;
		Context cx = enter();
		try {
			script = cx.compileString(source, "<script>", 1, null);
		} catch (RhinoException e) {
			throw new ScriptException(e.getMessage(), e);
		} finally {
			Context.exit();
		}
		return new CompiledScript() {
			@Override
			public Object eval(ScriptContext context) throws ScriptException {
				Context cx = enter();
				try {
					return Context.jsToJava(script.exec(cx, context.scope), Object.class);
				} catch (RhinoException e) {
					throw new ScriptException(e.getMessage(), e);
				} finally {
					Context.exit();
				}
			}

			@Override
			public ScriptEngine getEngine() {
				return RhinoScriptEngine.this;
			}
		};
	}

	@Override
	public Object invokeFunction(String name, Object... args) throws ScriptException, NoSuchMethodException {
		Context cx = enter();
		try {
			Object fn = ScriptableObject.getProperty(context.scope, name);
			if (!(fn instanceof Function)) {
				throw new NoSuchMethodException(name);
			}
			Object[] jsArgs = new Object[args == null ? 0 : args.length];
			for (int i = 0; i < jsArgs.length; i++) {
				jsArgs[i] = Context.javaToJS(args[i], context.scope);
			}
			Object result = ((Function) fn).call(cx, context.scope, context.scope, jsArgs);
			return Context.jsToJava(result, Object.class);
		} catch (RhinoException e) {
			throw new ScriptException(e.getMessage(), e);
		} finally {
			Context.exit();
		}
	}
}
