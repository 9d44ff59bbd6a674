/*
 * Close listener that switches the engine to scene 1 whenever its event fires; the stored owner
 * scene is never read.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.StateEvent;
import com.talvotra.ui.control.StateEventListener;

final class ClickableListener extends StateEventListener {
   final ClickableScene owner;

   ClickableListener(ClickableScene scene) {
      this.owner = scene;
   }

   @Override
   public final void onEvent(Object sender, StateEvent event) {
      EngineFacade.getInstance().setScene(1);
   }
}
