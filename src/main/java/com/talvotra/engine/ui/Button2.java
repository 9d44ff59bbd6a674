package com.talvotra.engine.ui;

/**
 * 按钮
 */
public final class Button2 extends ToggleButton {
    @Override
    public final Object clone() {
        Button2 control = new Button2();
        control.copyFrom(this);
        return control;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }
}
