package com.talvotra.engine.ui;

public final class ListItem extends Control {
    @Override
    public final Object clone() {
        ListItem fontIcon = new ListItem();
        fontIcon.copyFrom(this);
        return fontIcon;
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
