/*
 * On touch-up on the list itself, sets scroll momentum to the last sample step on the active axis
 * (previous minus last) and stores the release point.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

final class ListUpListener extends TouchListener {
    final ListView list;

    ListUpListener(ListView v) {
        this.list = v;
    }

    @Override
    public final void onTouch(Object sender, MouseState state) {
        if (this.list.vertical) {
            // Unlike a release on an item, this step is not multiplied by ten.
            this.list.scrollOffset = this.list.prevY - this.list.lastY;
            this.list.lastY = (short) state.getY();
        } else if (this.list.horizontal) {
            this.list.scrollOffset = this.list.prevX - this.list.lastX;
            this.list.lastX = (short) state.getX();
        }

    }
}
