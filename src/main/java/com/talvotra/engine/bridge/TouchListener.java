/*
 * Touch adapter that passes each touch, with its sender and mouse state, straight to the owning
 * engine's gameTouch.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.MouseState;

final class TouchListener extends com.talvotra.ui.control.TouchListener {
   final GameEngine owner;

   TouchListener(GameEngine game) {
      this.owner = game;
   }

   @Override
   public final void onTouch(Object p, MouseState mode) {
      this.owner.gameTouch(p, mode);
   }
}
