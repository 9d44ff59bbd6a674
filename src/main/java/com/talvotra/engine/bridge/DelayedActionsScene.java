/*
 * Runs a batch of delayed actor actions and holds the frame loop until all of them end.
 * startActions starts one action per entry and counts them, and the one shared listener lowers the
 * count as each action finishes. While the count is positive, update animates and ticks the
 * visible actors itself. At zero it falls back to BaseScene's script step, which may return to the
 * previous scene.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.FinishListener;
import com.talvotra.engine.event.action.DelayedActionEntry;

import java.util.ArrayList;

public class DelayedActionsScene extends BaseScene {
   int activeCount;
   private FinishListener listener = new DelayedActionsListener(this);

   @Override
   public final void onEnter() {
      // NO-OP
   }

   public final void startActions(DelayedActionEntry[] entries) {
      // The count starts at the entry count and drops for skipped actors and for finished actions;
      // e.g. 3 entries with one skipped actor leave 2 to wait for.
      this.activeCount = entries.length;
      int i = 0;

      for(int len = entries.length; i < len; ++i) {
         DelayedActionEntry entry = entries[i];
         Actor actor = this.gameScene.getSprite(entry.id);
         // An actor without status 8 gets no action, so it is taken off the count at once and
         // never reaches the listener.
         if (actor.hasStatus(8)) {
            actor.startDelayedAction(entry.direction, entry.facing, entry.endFacing, entry.actionType, entry.repeatCount, entry.delay, this.listener);
         } else {
            --this.activeCount;
         }
      }

   }

   @Override
   public final void update() {
      if (this.activeCount > 0) {
         this.gameScene.refreshVisible();

         // Only actors with status 8192 advance their action; every visible actor still updates
         // its animation.
         for(Actor actor : (ArrayList<Actor>)this.gameScene.getVisibleSprites()) {
            actor.updateAnimation();
            if (actor.hasStatus(8192)) {
               actor.tickAction();
            }
         }

         this.gameScene.flushObjects();
         this.gameScene.rebuildDrawQueue();
      } else {
         super.update();
      }

   }

   @Override
   public final void dispose() {
      this.listener = null;
   }
}
