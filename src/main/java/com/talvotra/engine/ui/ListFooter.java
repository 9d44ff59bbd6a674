package com.talvotra.engine.ui;

public final class ListFooter extends Control {
    @Override
    public final Object clone() {
        ListFooter fontIcon = new ListFooter();
        fontIcon.copyFrom(this);
        return fontIcon;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }
}
