/*
 * Defines a callback that receives a hit count each time.
 */
package com.talvotra.engine.actor;

public interface HitListener {
    void onHit(int hitCount);
}
