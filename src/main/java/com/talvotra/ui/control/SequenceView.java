package com.talvotra.ui.control;

import com.talvotra.engine.animation.Sequence;
import com.talvotra.platform.render.RenderTarget;

/** Plays one animation sequence and draws its current frame */
public interface SequenceView
{
	void setSequence (Sequence sequence);

	void drawSequence (RenderTarget target, Sequence sequence, int x, int y, boolean flip);
}
