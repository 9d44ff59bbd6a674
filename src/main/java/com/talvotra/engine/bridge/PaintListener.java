/*
 * Paint adapter: each paint event is passed unchanged, with its sender, to the owning engine's
 * gamePaint method.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.PainterListener;

final class PaintListener extends PainterListener {
   final GameEngine owner;

   PaintListener(GameEngine game) {
      this.owner = game;
   }

   @Override
   public final void onPaint(Object p, PaintEvent evt) {
      this.owner.gamePaint(p, evt);
   }
}
