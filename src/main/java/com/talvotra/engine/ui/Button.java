/*
 * Defines a leaf control whose clone is a new Button that copyFrom fills from the original.
 */
package com.talvotra.engine.ui;

/**
 * 按钮
 */
public final class Button extends Control {
    @Override
    public final Object clone() {
        Button control = new Button();
        control.copyFrom(this);
        return control;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }
}
