/*
 * Runnable that, when a load handler is registered, reports a finished load with code 0 and the
 * current focus sprite.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.scene.SpriteManager;

final class LoadTask implements Runnable {
   final GameEngine owner;

   LoadTask(GameEngine game) {
      this.owner = game;
   }

   @Override
   public final void run() {
      if(this.owner.gameLoadHandler != null) {
         this.owner.gameLoadHandler.onLoaded(0, SpriteManager.getFocusSprite());
      }

   }
}
