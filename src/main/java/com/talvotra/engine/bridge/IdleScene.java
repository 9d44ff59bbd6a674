/*
 * Scene that only renders: entering and updating do nothing, so the sprites are drawn but never
 * advanced.
 */
package com.talvotra.engine.bridge;

import com.talvotra.platform.render.RenderTarget;

public class IdleScene extends BaseScene {
   @Override
   public final void onEnter() {
      // NO-OP
   }

   @Override
   public final void draw(RenderTarget target) {
      super.draw(target);
   }

   @Override
   public final void update() {
      // NO-OP
   }
}
