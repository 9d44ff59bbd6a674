/*
 * Defines a callback that receives two actors at once.
 */
package com.talvotra.engine.actor;

public interface ActorPairHandler {
    void handle(Actor first, Actor second);
}
