package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.ActorEndListener;

final class TrailListener implements ActorEndListener {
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
