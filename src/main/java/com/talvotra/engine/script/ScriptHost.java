/*
 * Sets up a JavaScript engine and runs a UI script on each update. Every update call reads
 * ui/ui.js from Assets, compiles it and evaluates it in the engine's own context, then dispatches
 * to itself through AiBehavior. callFunction then invokes functions that the script has defined.
 */
package com.talvotra.engine.script;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.render.Assets;
import com.talvotra.ui.script.Compilable;
import com.talvotra.ui.script.CompiledScript;
import com.talvotra.ui.script.Invocable;
import com.talvotra.ui.script.ScriptEngine;
import com.talvotra.ui.script.ScriptEngineManager;
import com.talvotra.ui.script.ScriptException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 脚本容器
 */
public class ScriptHost extends AiBehavior {
	
	private Compilable engine;
	
	public ScriptHost() {
		ScriptEngineManager engineManager = new ScriptEngineManager();
        ScriptEngine jsEngine = engineManager.getEngineByName("javascript");
        // If no engine is found or it is not Compilable, engine stays null.
        if (jsEngine instanceof Compilable) {
        	engine = (Compilable)jsEngine;
        }
	}
	
	public final Object callFunction(String fn, Object... args) throws ScriptException, NoSuchMethodException {
		// The Compilable engine is cast to Invocable, and functions exist only after update has
		// evaluated the script.
		return ((Invocable)engine).invokeFunction(fn, args);
	}

	@Override
	public final void update() {
		try {
			{
				InputStream inReader = Assets.open("ui/ui.js");
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				// Reading stops as soon as read returns 0 or -1.
				for (int n; (n = inReader.read(chunk)) > 0; ) {
					buffer.write(chunk, 0, n);
				}
				inReader.close();
				String testScript = new String(buffer.toByteArray(), "UTF-8");
				CompiledScript compiledScript = engine.compile(testScript);
				// Evaluating in the engine's default context keeps the script's functions visible
				// to callFunction.
				compiledScript.eval(compiledScript.getEngine().getContext());
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the dispatch below still runs.
			e.printStackTrace();
		}
		super.dispatch(this);
	}

	@Override
	public final void onEvent(Object args) {
	}

	@Override
	public final void dispose() {
		engine = null;
	}
	
}
