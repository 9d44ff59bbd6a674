/*
 * Base for dialog scenes: builds a text-metrics helper at construction, advances every sprite
 * through tickAll on each update unless manual updating is set, and drops the helper on dispose.
 */
package com.talvotra.engine.bridge;

import com.talvotra.platform.render.RenderFactory;
import com.talvotra.platform.render.TextMetrics;

public abstract class BaseDialogScene extends ClickableScene {
   protected TextMetrics helper;
   private boolean manualUpdate;

   public BaseDialogScene() {
      this.helper = RenderFactory.createTextMetrics();
   }

   public final void setManualUpdate(boolean manual) {
      this.manualUpdate = manual;
   }

   @Override
   public void update() {
      // With manual update on, update does nothing, so the sprites advance only if something else
      // ticks them.
      if (!this.manualUpdate) {
         this.gameScene.tickAll();
      }

   }

   @Override
   public void dispose() {
      super.dispose();
      this.helper = null;
   }
}
