/*
 * An event that holds a current direction byte and keeps the previous value each time a different
 * one is set.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.control.Event;

public final class DirectionState extends Event {
    private byte direction;
    private byte preDirection;

    public DirectionState() {
        // Both start at -1, so the first update to any other value counts as a change.
        this.direction = -1;
        this.preDirection = -1;
    }

    public final boolean updateDirection(byte direction) {
        boolean changed = false;
        // Setting the same value again returns false and leaves preDirection as it was.
        if (this.direction != direction) {
            this.preDirection = this.direction;
            this.direction = direction;
            changed = true;
        }

        return changed;
    }

    public final byte getDirection() {
        return this.direction;
    }

    public final byte getPreDirection() {
        return this.preDirection;
    }
}
