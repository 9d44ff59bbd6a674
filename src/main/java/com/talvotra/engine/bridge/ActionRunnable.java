/*
 * Deferred job that reloads a scene for a chosen hero on its engine, then queues the engine's own
 * loadRunnable as a task.
 */
package com.talvotra.engine.bridge;

final class ActionRunnable implements Runnable {
	final GameEngine owner;
	private final int sceneId;
    private final int heroIndex;

    ActionRunnable(GameEngine engine, int sceneId, int heroIndex) {
        super();
        this.owner = engine;
        this.sceneId = sceneId;
        this.heroIndex = heroIndex;
    }

    @Override
    public final void run() {
        // Loading runs first, so loadRunnable is only queued after loadGame has returned.
        GameEngine.loadGame(this.owner, this.sceneId, this.heroIndex, true, this.owner.gameLoadHandler, 1f);
        GameEngine.enqueueTask(this.owner, this.owner.loadRunnable);
    }
}
