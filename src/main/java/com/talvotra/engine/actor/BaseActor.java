/*
 * Abstract actor that cannot attack, has no mask table, ignores copyFrom and returns null from
 * clone.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.scene.Scene;

public abstract class BaseActor extends Actor {

    public BaseActor(Scene scene) {
        super(scene);
    }
  @Override
  public final byte[][] getMaskTable() {
    return null;
  }
  @Override
  public final boolean canAttack(Actor actor) {
    return false;
  }
  @Override
  public final void copyFrom(Actor actor) {
    
  }
  @Override
  public Object clone() {
    return null;
  }
}
