/*
 * Updates the list's scroll offset while a finger drags and moves the last sample into the
 * previous one.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

final class ListDragListener extends TouchListener {
    final ListView list;

    ListDragListener(ListView v) {
        this.list = v;
    }

    @Override
    public final void onTouch(Object sender, MouseState state) {
        if (this.list.vertical) {
            // Vertical drags keep only the sign as plus or minus 2, e.g. moving from y 100 to 93
            // gives 7, then 2; horizontal drags keep the raw difference.
            this.list.scrollOffset = this.list.lastY - state.getY();
            if (this.list.scrollOffset > 0) {
                this.list.scrollOffset = 2;
            } else if (this.list.scrollOffset < 0) {
                this.list.scrollOffset = -2;
            }

            // prev and last now hold the two latest samples, which the release listeners use for
            // momentum.
            this.list.prevY = this.list.lastY;
            this.list.lastY = (short) state.getY();
        } else if (this.list.horizontal) {
            this.list.scrollOffset = this.list.lastX - state.getX();
            this.list.prevX = this.list.lastX;
            this.list.lastX = (short) state.getX();
        }

    }
}
