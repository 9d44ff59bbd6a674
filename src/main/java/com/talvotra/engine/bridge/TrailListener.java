package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.FinishListener;

final class TrailListener implements FinishListener {
   final TrailScene owner;

   TrailListener(TrailScene scene) {
      this.owner = scene;
   }

   @Override
   public final void onFinish() {
      TrailScene scene = this.owner;
      --scene.activeCount;
   }
}
