/*
 * On touch-down, writes the touch coordinate on the list's active axis into both the last and
 * previous fields, so the next drag or release measures motion from this point; vertical is
 * checked before horizontal.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

final class ListDownListener extends TouchListener {
    final ListView list;

    ListDownListener(ListView v) {
        this.list = v;
    }

    @Override
    public final void onTouch(Object sender, MouseState state) {
        if (this.list.vertical) {
            this.list.lastY = (short) state.getY();
            this.list.prevY = this.list.lastY;
        } else if (this.list.horizontal) {
            this.list.lastX = (short) state.getX();
            this.list.prevX = this.list.lastX;
        }

    }
}
