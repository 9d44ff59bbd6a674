/*
 * Adapter that passes each touch and its sender unchanged to the engine's gameTouch method.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

final class GameTouchHandler extends TouchListener {
	final GameEngine owner;

	GameTouchHandler(GameEngine engine) {
		super();
		this.owner = engine;
	}

	@Override
	public final void onTouch(Object sender, MouseState mouse) {
		this.owner.gameTouch(sender, mouse);
	}
}
