package com.talvotra.engine.bridge;

/**
 * Callback taking a single argument.
 */
public interface Callback {
    /**
     * Called when the callback is triggered.
     * @param value Event argument
     */
   void onEvent(Object value);
}
