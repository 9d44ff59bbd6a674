package com.talvotra.engine.bridge;

import com.talvotra.engine.actor.FinishListener;

final class ParticleListener implements FinishListener {
   final ParticleScene owner;

   ParticleListener(ParticleScene scene) {
      this.owner = scene;
   }

   @Override
   public final void onFinish() {
      ParticleScene scene = this.owner;
      --scene.activeCount;
   }
}
