/*
 * Finish listener that lowers its MoveSpritesScene's active count by one each time a move sequence
 * ends.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.FinishListener;

final class MoveSpritesListener implements FinishListener {
   final MoveSpritesScene owner;

   MoveSpritesListener(MoveSpritesScene scene) {
      this.owner = scene;
   }

   @Override
   public final void onFinish() {
      --this.owner.activeCount;
   }
}
