/*
 * Scene bound to the shared EngineFacade that counts update calls in the facade and advances the
 * game scene on each update.
 */
package com.talvotra.engine.bridge;

public class GameScreen extends Scene {
    private EngineFacade facade;

    public GameScreen() {
        super();
        this.facade = EngineFacade.getInstance();
    }

    @Override
    public final void onEnter() {
    }

    @Override
    public final void update() {
        // The counter goes up once per update, before the scene advances.
        ++this.facade.frameCount;
        this.gameScene.advance();
    }

    @Override
    public final void onPause() {
        this.gameScene.pause();
        // After the scene pauses, a pointer down and then a pointer up at (0, 0) with -1f are
        // forwarded, in that order.
        this.facade.forwardPointerDown(0, 0, -1f);
        this.facade.forwardPointerUp(0, 0, -1f);
    }

    @Override
    public final void dispose() {
    }
}
