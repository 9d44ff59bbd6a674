/*
 * Defines a no-argument callback run when something finishes.
 */
package com.talvotra.engine.actor;

public interface FinishListener {
    void onFinish();
}
