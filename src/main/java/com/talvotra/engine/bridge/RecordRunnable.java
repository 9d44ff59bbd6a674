/*
 * Restores record slot recordIdx through the scene manager, passing "rec". On success it sets
 * progress to 1, loads the game at the restored scene and focus sprite, and queues the engine's
 * post-load runnable. On failure it reports the failure to the load handler, if one is set.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.scene.SceneManager;
import com.talvotra.engine.scene.SpriteManager;

final class RecordRunnable implements Runnable {
	final GameEngine owner;
	private final int recordIdx;

    RecordRunnable(GameEngine engine, int recordIdx) {
        super();
        this.owner = engine;
        this.recordIdx = recordIdx;
    }

    @Override
    public final void run() {
        SceneManager sceneManager = this.owner.sceneAddin.getManager();
        if(this.owner.sceneAddin.getManager().loadSlot(this.recordIdx, "rec")) {
            this.owner.gameLoadHandler.setProgress(1);
            // The scene id is read after loadSlot, so it is the one restored from the slot.
            GameEngine.loadGame(this.owner, sceneManager.getSceneId(), SpriteManager.getFocusIndex(), false, this.owner.gameLoadHandler, 2f);
            GameEngine.enqueueTask(this.owner, this.owner.postRunnable);
            return;
        }

        if(this.owner.gameLoadHandler != null) {
            this.owner.gameLoadHandler.onLoadFailed();
        }
    }
}
