/*
 * Pans the camera centre from the current view centre toward a target point at a fixed speed per
 * frame, then switches to scene 1. setTarget must run before the scene is entered, because onEnter
 * reads the target to compute the step and the frame count.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.map.TileMap;

public class PanScene extends BaseScene {
   private float stepX;
   private float stepY;
   private int targetX;
   private int targetY;
   private int speed;
   private float currentX;
   private float currentY;
   private int frames;

   @Override
   public final void onEnter() {
      // The start point is the centre of the view, not its top-left corner.
      this.currentX = (float)(TileMap.getCameraX() + (TileMap.getViewWidth() >> 1));
      this.currentY = (float)(TileMap.getCameraY() + (TileMap.getViewHeight() >> 1));
      float dx = (float)this.targetX - this.currentX;
      float dy = (float)this.targetY - this.currentY;
      double angle = Math.atan2((double)dy, (double)dx);
      if (angle < 0.0D) {
         angle += 6.283185307179586D;
      }

      // A speed of zero or less becomes 5 and stays stored in the field.
      if (this.speed <= 0) {
         this.speed = 5;
      }

      this.stepX = (float)((double)this.speed * Math.cos(angle));
      this.stepY = (float)((double)this.speed * Math.sin(angle));

      double dist = Math.sqrt((double)(dx * dx + dy * dy));
      // The frame count is truncated; e.g. dx 30, dy 40 and speed 5 give a distance of 50, 10
      // frames and steps of 3 and 4. A distance below the speed gives 0 frames, so update leaves
      // at once.
      this.frames = (int)(dist / (double)this.speed);
   }

   public final void setTarget(int x, int y, int speed) {
      this.targetX = x;
      this.targetY = y;
      this.speed = speed;
   }

   @Override
   public final void update() {
      if (this.frames == 0) {
         EngineFacade.getInstance().setScene(1);
      } else {
         --this.frames;
         this.currentX += this.stepX;
         this.currentY += this.stepY;
         // The accumulated float position is truncated to int on each frame, so fractional steps
         // still add up over several frames.
         this.gameScene.scrollBy((int)this.currentX, (int)this.currentY);
         this.gameScene.tickAll();
         this.gameScene.syncCamera();
         this.gameScene.rebuildDrawQueue();
      }

   }
}
