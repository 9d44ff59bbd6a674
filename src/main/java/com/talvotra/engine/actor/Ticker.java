/*
 * Defines a no-argument callback for one periodic step.
 */
package com.talvotra.engine.actor;

public interface Ticker {
    void tick();
}
