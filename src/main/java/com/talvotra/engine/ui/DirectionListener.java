/*
 * Adapts the variadic Callback into a typed handler for direction changes.
 */
package com.talvotra.engine.ui;

import com.talvotra.ui.core.Callback;

public abstract class DirectionListener implements Callback {
    public abstract void onDirectionChanged(Object sender, DirectionState state);

    @Override
    public final void invoke(Object... args) {
        // args[1] must be a DirectionState, or the cast throws.
        DirectionState state = (DirectionState) args[1];
        this.onDirectionChanged(args[0], state);
    }
}
