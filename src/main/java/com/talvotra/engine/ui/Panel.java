/*
 * Defines a plain control whose clone is a new Panel that copyFrom fills; the sized constructor
 * passes width and height to Control.
 */
package com.talvotra.engine.ui;

public class Panel extends Control {
    public Panel() {
    }

    public Panel(int width, int height) {
        super(width, height);
    }

    @Override
    public Object clone() {
        Panel result = new Panel();
        result.copyFrom(this);
        return result;
    }
}
