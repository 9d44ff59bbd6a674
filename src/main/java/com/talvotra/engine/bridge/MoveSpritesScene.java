/*
 * Moves a batch of actors along move sequences and holds the frame loop until all of them finish.
 * startMoves starts one sequence per entry and counts them, and the shared listener lowers the
 * count as each sequence ends. While the count is positive, update moves the visible actors and
 * refreshes selection and draw order. At zero it switches straight to scene 1 instead of stepping
 * the script.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.FinishListener;
import com.talvotra.engine.event.action.MoveEntry;

import java.util.ArrayList;

public class MoveSpritesScene extends BaseScene {
   int activeCount;
   private FinishListener listener = new MoveSpritesListener(this);

   @Override
   public final void onEnter() {
      // NO-OP
   }

   public final void startMoves(MoveEntry[] configs) {
      // As with delayed actions, skipped actors are taken off the count at once, so an all-skipped
      // batch switches to scene 1 on the first update.
      this.activeCount = configs.length;
      int i = 0;

      for(int len = configs.length; i < len; ++i) {
         MoveEntry config = configs[i];
         Actor actor = this.gameScene.getSprite(config.id);
         if (actor.hasStatus(8)) {
            // The entry's status flags are added before the sequence starts, and only for actors
            // that have status 8.
            actor.addStatusFlags(config.statusFlags);
            actor.startMoveSequence(config.targetX, config.targetY, config.facing, config.endFacing, config.direction, config.endDirection, config.verticalFirst, this.listener);
         } else {
            --this.activeCount;
         }
      }

   }

   @Override
   public final void update() {
      if (this.activeCount > 0) {
         this.gameScene.refreshVisible();

         for(Actor actor : (ArrayList<Actor>)this.gameScene.getVisibleSprites()) {
            // Speed is read before updateAnimation and written back before updateMovement, so the
            // move uses the speed the actor had at the start of the frame.
            short speed = actor.getSpeed();
            actor.updateAnimation();
            if (actor.hasStatus(8192)) {
               actor.setSpeed(speed);
               actor.updateMovement();
            }
         }

         this.gameScene.flushObjects();
         this.gameScene.updateSelection();
         this.gameScene.rebuildDrawQueue();
      } else {
         EngineFacade.getInstance().setScene(1);
      }

   }

   @Override
   public final void dispose() {
      this.listener = null;
   }
}
