package com.talvotra.ui.control;

import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.platform.render.RenderTarget;

/** Something drawn from an animation pack through a SequenceView */
public interface AnimatedDrawable
{
	void draw (RenderTarget target, SequenceView view, int x, int y);

	AnimationBundle getAnimation ();
}
