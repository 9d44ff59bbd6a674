/*
 * Defines how a scene builds an actor for a given index.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.scene.Scene;

public interface ActorFactory {
    Actor create(Scene scene, int index);
}
