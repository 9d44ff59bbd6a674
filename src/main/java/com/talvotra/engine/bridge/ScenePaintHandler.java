package com.talvotra.engine.bridge;

import com.talvotra.engine.ui.Label;
import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.PaintHandler;

final class ScenePaintHandler extends PaintHandler {
   final TextPageView owner;
   private final Label viewport;

   ScenePaintHandler(TextPageView page, Label viewport) {
      this.owner = page;
      this.viewport = viewport;
   }

   @Override
   public final void onPaint(Object p, PaintEvent evt) {
      TextPageView.drawPage(this.owner, evt.getGraphics(), this.viewport.getWidth() >> 1, this.viewport.getHeight());
   }
}
