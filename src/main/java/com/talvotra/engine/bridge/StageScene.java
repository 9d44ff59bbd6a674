/*
 * Scene driven by a transition: setup stores the transition and its parameters, entering resets
 * it, and drawing and updating are passed to it, so setup must precede all of these.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.scene.TransitionScene;
import com.talvotra.platform.render.RenderTarget;

public class StageScene extends BaseScene {
   private TransitionScene control;

   @Override
   public final void onEnter() {
      this.control.reset();
   }

   public final void setup(TransitionScene sceneView, byte direction, short p, short duration) {
      this.control = sceneView;
      this.control.setParams(direction, p, duration);
   }

   @Override
   public final void draw(RenderTarget graphics) {
      this.control.draw(graphics);
   }

   @Override
   public final void update() {
      // The transition advances every frame; the base update runs only on frames where the
      // transition's update returns false.
      if (!this.control.update()) {
         super.update();
      }

   }
}
