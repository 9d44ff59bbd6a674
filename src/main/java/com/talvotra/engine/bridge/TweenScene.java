/*
 * Scene that replays a pointer gesture at a fixed point while a value ramps from start to end;
 * once the end is reached, it switches the engine to scene 1.
 */
package com.talvotra.engine.bridge;

public class TweenScene extends BaseScene {
   private byte endValue;
   private float value;
   private float step;
   private byte mode;
   private int targetX;
   private int targetY;

   public final void setTween(int x, int y, byte startValue, byte endValue, short duration, byte mode) {
      this.targetX = x;
      this.targetY = y;
      this.mode = mode;
      this.value = (float)startValue;
      this.endValue = endValue;
      // Per-frame increment: start 0, end 10 and duration 5 give 2.0, so the value reaches the end
      // after five updates.
      this.step = (float)(this.endValue - startValue) / (float)duration;
   }

   @Override
   public final void update() {
      // The step's sign picks the end test; a zero step takes the else branch, which switches
      // scenes at once because value equals end.
      if (this.step > 0.0F) {
         if (this.value >= (float)this.endValue) {
            EngineFacade.getInstance().setScene(1);
            return;
         }
      } else if (this.value <= (float)this.endValue) {
         EngineFacade.getInstance().setScene(1);
         return;
      }

      this.value += this.step;
      // Modes other than 0 and 1 forward nothing, but the sprites are still ticked.
      switch(this.mode) {
      case 0:
         EngineFacade.getInstance().forwardPointerDown(this.targetX, this.targetY, this.value);
         break;
      case 1:
         EngineFacade.getInstance().forwardPointerUp(this.targetX, this.targetY, this.value);
      }

      this.gameScene.tickAll();
   }
}
