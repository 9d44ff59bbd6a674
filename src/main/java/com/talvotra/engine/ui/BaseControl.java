/*
 * Holds two private identity keys, each a new Object created once when the class loads.
 */
package com.talvotra.engine.ui;

public abstract class BaseControl extends Control {
    private static final Object modelKey;
    private static final Object viewKey;

    static {
        modelKey = new Object();
        viewKey = new Object();
    }
}
