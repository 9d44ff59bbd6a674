/*
 * Completion callback that returns its engine to the base scene once a script reports that it has
 * finished.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.trigger.script.CompletionListener;

final class ClearListener implements CompletionListener {
	final GameEngine owner;

	ClearListener(GameEngine engine) {
		super();
		this.owner = engine;
	}

	@Override
	public final void onFinish() {
		GameEngine.switchToBaseScene(this.owner);
	}
}
