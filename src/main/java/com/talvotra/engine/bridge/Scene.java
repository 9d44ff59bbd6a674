/*
 * Abstract scene contract: a scene gets its sprite manager through setGameScene, and is then
 * entered, updated, paused and drawn.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RenderTarget;

public abstract class Scene implements Releasable {
   protected SpriteManager gameScene;

   public abstract void onEnter();

   public final void setGameScene(SpriteManager scene) {
      this.gameScene = scene;
   }

   /**
    * The default draw renders the sprite manager, so setGameScene must be called first or
    * gameScene is null.
    */
   public void draw(RenderTarget graphics) {
      this.gameScene.draw(graphics);
   }

   public abstract void onPause();

   public abstract void update();
}
