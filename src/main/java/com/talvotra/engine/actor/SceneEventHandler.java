/*
 * Defines a callback for an actor event with a type and value.
 */
package com.talvotra.engine.actor;

public interface SceneEventHandler {
    void handle(Actor actor, byte eventType, int value);
}
