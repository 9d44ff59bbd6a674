package com.talvotra.engine.animator;

import com.talvotra.base.event.Listener;

public abstract class LoadStep implements Listener {
	
	public abstract void run(LoadListener listener, float startProgress, float endProgress, int stage);

	@Override
	public final void apply(Object... args) {
		run((LoadListener) args[0], ((Float) args[1]).floatValue(), ((Float) args[2]).floatValue(), ((Integer) args[3]).intValue());
	}
}
