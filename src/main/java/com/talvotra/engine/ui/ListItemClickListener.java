/*
 * Handles touch-up on one list item: it counts as a selection when the list is not scrolling, and
 * otherwise the last drag step becomes scroll momentum.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;
import com.talvotra.ui.control.Widget;

final class ListItemClickListener extends TouchListener {
    final ListView list;
    private final Widget item;

    ListItemClickListener(ListView v, Widget control) {
        this.list = v;
        this.item = control;
    }

    @Override
    public final void onTouch(Object sender, MouseState state) {
        // A selection needs scrollOffset 0 and a release point inside the item's hit bounds; it
        // stores the item's index among the list's children and fires the shared select event.
        if (this.list.scrollOffset == 0) {
            if (this.item.getHitBounds().contains(state.getX(), state.getY())) {
                this.list.selectedIndex = this.list.getChildren().indexOf(this.item);
                this.list.selectEvent.setItem((ListItem) this.item);
                this.list.fireSelected(this.list.selectEvent);
            }
        } else if (this.list.vertical) {
            // Momentum is ten times the last sample step, e.g. prevY 110 and lastY 104 give 60,
            // which ListView.paint then uses up over later frames.
            this.list.scrollOffset = (this.list.prevY - this.list.lastY) * 10;
            this.list.lastY = (short) state.getY();
        } else if (this.list.horizontal) {
            this.list.scrollOffset = (this.list.prevX - this.list.lastX) * 10;
            this.list.lastX = (short) state.getX();
        }

    }
}
