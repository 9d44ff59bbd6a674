package com.talvotra.engine.script;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.platform.render.Assets;
import com.talvotra.ui.script.Compilable;
import com.talvotra.ui.script.CompiledScript;
import com.talvotra.ui.script.Invocable;
import com.talvotra.ui.script.ScriptEngine;
import com.talvotra.ui.script.ScriptEngineManager;
import com.talvotra.ui.script.ScriptException;

import java.io.InputStream;

/**
 * 脚本容器
 */
public class ScriptHost extends AiBehavior {
	
	private Compilable engine;
	
	public ScriptHost() {
		ScriptEngineManager engineManager = new ScriptEngineManager();
        ScriptEngine jsEngine = engineManager.getEngineByName("javascript");
        if (jsEngine instanceof Compilable) {
        	engine = (Compilable)jsEngine;
        }
	}
	
	public final Object callFunction(String fn, Object... args) throws ScriptException, NoSuchMethodException {
		return ((Invocable)engine).invokeFunction(fn, args);
	}

	@Override
	public final void update() {
		try {
			{
				InputStream inReader = Assets.open("ui/ui.js");
				byte[] buffer = new byte[inReader.available()];
				inReader.read(buffer);
				inReader.close();
				String testScript = new String(buffer, "UTF-8");
				CompiledScript compiledScript = engine.compile(testScript);
				compiledScript.eval(compiledScript.getEngine().getContext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.complete(this);
	}

	@Override
	public final void setContext(Object args) {
	}

	@Override
	public final void dispose() {
		engine = null;
	}
	
}
