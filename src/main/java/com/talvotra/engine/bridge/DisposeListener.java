/*
 * State-event listener that forwards any event it receives to the owning engine's gameDispose,
 * tying engine teardown to that event.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.StateEvent;
import com.talvotra.ui.control.StateEventListener;

final class DisposeListener extends StateEventListener {
   final GameEngine owner;

   DisposeListener(GameEngine game) {
      this.owner = game;
   }

   @Override
   public final void onEvent(Object sender, StateEvent event) {
      this.owner.gameDispose();
   }
}
