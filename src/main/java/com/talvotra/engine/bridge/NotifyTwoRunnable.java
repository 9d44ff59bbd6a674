/*
 * Reports load stage 2 to the engine's load handler, passing the current focus sprite; does
 * nothing when no handler is set.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.scene.SpriteManager;

final class NotifyTwoRunnable implements Runnable {
	final GameEngine owner;

	NotifyTwoRunnable(GameEngine engine) {
		super();
		this.owner = engine;
	}

	@Override
	public final void run() {
		if(this.owner.gameLoadHandler != null) {
			this.owner.gameLoadHandler.onLoaded(2, SpriteManager.getFocusSprite());
		}
	}
}
