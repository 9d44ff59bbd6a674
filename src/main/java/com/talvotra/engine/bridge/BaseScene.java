/*
 * Scene whose enter, pause and dispose do nothing; each update steps the owner's script runner and
 * returns to the recorded previous scene once that step returns true.
 */
package com.talvotra.engine.bridge;

public class BaseScene extends Scene {
   @Override
   public void onEnter() {
      // NO-OP
   }

   @Override
   public void update() {
      if (this.gameScene.getOwner().getScriptRunner().step()) {
         EngineFacade instance = EngineFacade.getInstance();
         instance.setScene(instance.previousScene);
      }

   }

   @Override
   public final void onPause() {
      // NO-OP
   }

   @Override
   public void dispose() {
      // NO-OP
   }
}
