/*
 * Defines a leaf control whose clone is a new Label that copyFrom fills.
 */
package com.talvotra.engine.ui;

public final class Label extends Control {
    @Override
    public final Object clone() {
        Label result = new Label();
        result.copyFrom(this);
        return result;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }
}
