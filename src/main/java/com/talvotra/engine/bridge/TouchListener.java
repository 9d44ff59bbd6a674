package com.talvotra.engine.bridge;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchHandler;

final class TouchListener extends TouchHandler {
   final GameEngine owner;

   TouchListener(GameEngine game) {
      this.owner = game;
   }

   @Override
   public final void onTouch(Object p, MouseState mode) {
      this.owner.gameTouch(p, mode);
   }
}
