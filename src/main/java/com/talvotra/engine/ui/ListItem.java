/*
 * Defines a leaf list row whose clone is a new ListItem that copyFrom fills, and whose toString
 * puts "ListItem " before its text.
 */
package com.talvotra.engine.ui;

public final class ListItem extends Control {
    @Override
    public final Object clone() {
        ListItem result = new ListItem();
        result.copyFrom(this);
        return result;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }

    @Override
    public final String toString() {
        return "ListItem " + this.getText();
    }
}
