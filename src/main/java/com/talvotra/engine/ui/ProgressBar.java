/*
 * Draws its control content clipped to the filled share of a range, so only the part up to the
 * current value shows. load and setValues set the range, and setValues also clamps it. paint turns
 * the value into a clip width or height around the base painting.
 */
package com.talvotra.engine.ui;

import com.talvotra.platform.render.RenderTarget;
import com.talvotra.ui.control.Widget;
import java.io.DataInputStream;
import java.io.IOException;

public final class ProgressBar extends Control {
    private int minValue;
    private int maxValue;
    private int value;
    private boolean horizontal;

    public ProgressBar() {
        this.maxValue = 100;
        this.horizontal = true;
    }

    @Override
    public final void copyFrom(Widget src) {
        ProgressBar control = (ProgressBar) src;
        super.copyFrom(src);
        this.value = control.value;
        this.minValue = control.minValue;
        this.maxValue = control.maxValue;
        this.horizontal = control.horizontal;
    }

    @Override
    protected final void paint(RenderTarget dc) {
        // When max is not above min nothing is drawn, which also avoids dividing by zero.
        if (this.maxValue > this.minValue) {
            int ix = dc.getClipX() - dc.getTranslateX();
            int iy = dc.getClipY() - dc.getTranslateY();
            int iw;
            int ih;
            if (this.horizontal) {
                // The fill length is proportional: width 200, min 0, max 100 and value 25 give 50
                // pixels; integer division truncates.
                iw = this.getWidth() * (this.value - this.minValue) / (this.maxValue - this.minValue);
                ih = dc.getClipHeight();
            } else {
                iw = dc.getClipWidth();
                ih = this.getHeight() * (this.value - this.minValue) / (this.maxValue - this.minValue);
            }

            // The previous clip is saved before it is narrowed and restored after painting.
            int ox = dc.getPreviousClipX();
            int oy = dc.getPreviousClipY();
            int ow = dc.getPreviousClipWidth();
            int oh = dc.getPreviousClipHeight();
            dc.setClipBounds(ix, iy, iw, ih);
            super.paint(dc);
            dc.restoreClip();
            dc.setBounds(ox, oy, ow, oh);
        }

    }

    @Override
    protected final void load(DataInputStream source) throws IOException {
        super.load(source);
        // Stream order: orientation boolean, then min, max and value as ints; these values are not
        // clamped.
        this.horizontal = source.readBoolean();
        this.minValue = source.readInt();
        this.maxValue = source.readInt();
        this.value = source.readInt();
    }

    @Override
    public final Object clone() {
        ProgressBar control = new ProgressBar();
        control.copyFrom(this);
        return control;
    }

    @Override
    public final boolean isContainer() {
        return false;
    }

    public final void setValues(int min, int max, int v) {
        this.minValue = min;
        // min is raised to 0, max to at least 1, and value is kept between them; min may still
        // exceed max, e.g. (50, 10, 30) leaves value 50, and paint then draws nothing.
        if (this.minValue < 0) {
            this.minValue = 0;
        }

        this.maxValue = max;
        if (this.maxValue <= 0) {
            this.maxValue = 1;
        }

        this.value = v;
        if (this.value < this.minValue) {
            this.value = this.minValue;
        } else if (this.value > this.maxValue) {
            this.value = this.maxValue;
        }

    }
}
