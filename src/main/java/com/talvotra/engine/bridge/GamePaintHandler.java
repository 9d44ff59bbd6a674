/*
 * Adapter that passes each paint event and its sender unchanged to the engine's gamePaint method.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.PainterListener;

final class GamePaintHandler extends PainterListener {
	final GameEngine owner;

	GamePaintHandler(GameEngine engine) {
		super();
		this.owner = engine;
	}

	@Override
	public final void onPaint(Object sender, PaintEvent event) {
		this.owner.gamePaint(sender, event);
	}
}
