/*
 * An actor whose behavior step only activates pending work.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.scene.Scene;

public final class FixedActor extends BaseActor {

    public FixedActor(Scene scene) {
        super(scene);
    }

    @Override
    public final byte notifyBehavior() {
        // The result of activatePending is ignored, so this returns 0 on every call.
        activatePending();
        return 0;
    }
}
