/*
 * An actor that tries pending activation first and otherwise falls back to the base behavior.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.scene.Scene;

public final class SolidActor extends BaseActor {

    public SolidActor(Scene scene) {
        super(scene);
    }
    @Override
    public final byte notifyBehavior() {
        // When activatePending returns true this returns 0 and skips the base step.
        return activatePending() ? (byte) 0 : super.notifyBehavior();
    }
}
