/*
 * Paints a portrait anchored to a label: on each paint event it reads the label's client rectangle
 * and calls the page's static portrait drawer.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.ui.Label;
import com.talvotra.geometry.Rect2;
import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.PainterListener;

final class ScenePaintHandler extends PainterListener {
   final TextPageView owner;
   private final Label viewport;

   ScenePaintHandler(TextPageView page, Label viewport) {
      super();
      this.owner = page;
      this.viewport = viewport;
   }

   @Override
   public final void onPaint(Object p, PaintEvent evt) {
      Rect2 r = this.viewport.getClientRectangle();
      // The anchor is the horizontal centre of the bottom edge: with left 10, width 100, top 20
      // and height 50 the point is (60, 70).
      TextPageView.drawPortrait(this.owner, evt.getGraphics(), r.left + (this.viewport.getWidth() >> 1), r.top + this.viewport.getHeight());
   }
}
