package com.talvotra.engine.ui;

public class Panel extends Control {
    public Panel() {
    }

    public Panel(int separation, int alignment) {
        super(separation, alignment);
    }

    @Override
    public Object clone() {
        Panel result = new Panel();
        result.copyFrom(this);
        return result;
    }
}
