/*
 * Finish listener that lowers its DelayedActionsScene's active count by one each time a delayed
 * action ends.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.FinishListener;

final class DelayedActionsListener implements FinishListener {
   final DelayedActionsScene owner;

   DelayedActionsListener(DelayedActionsScene scene) {
      this.owner = scene;
   }

   @Override
   public final void onFinish() {
      --this.owner.activeCount;
   }
}
