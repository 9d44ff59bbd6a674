package com.talvotra.engine.animator;

import com.talvotra.base.event.Listener;

public abstract class AnimationAdapter implements Listener {
	
	public abstract void animate(Animation2 animation, float startFrame, float endFrame, int duration);

	@Override
	public final void apply(Object... args) {
		animate((Animation2) args[0], ((Float) args[1]).floatValue(), ((Float) args[2]).floatValue(), ((Integer) args[3]).intValue());
	}
}
