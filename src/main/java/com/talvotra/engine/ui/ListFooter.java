/*
 * Defines a leaf control; clone returns a new ListFooter that copyFrom fills.
 */
package com.talvotra.engine.ui;

public final class ListFooter extends Control {
    @Override
    public final Object clone() {
        ListFooter result = new ListFooter();
        result.copyFrom(this);
        return result;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }
}
