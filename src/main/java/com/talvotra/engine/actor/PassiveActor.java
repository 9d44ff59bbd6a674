/*
 * Actor that never attacks, cloned as a fresh instance on the same scene and map. Its copyFrom
 * copies baseInfo, resizes customData, and then runs the full setBaseArrays initialisation. It
 * then clears status flag 32, sets flag 8, reloads animations and starts hidden. While
 * activatePending reports true, behaviour returns 0.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.scene.Scene;

public final class PassiveActor extends Actor {


  public PassiveActor(Scene scene) {
        super(scene);
    }
  
  @Override
  public final boolean canAttack(Actor actor) {
    return false;
  }
  
  @Override
  public Object clone() {
    PassiveActor actor=new PassiveActor(getGame());
    
      // Only baseInfo is presized here; copyFrom allocates customData when it is missing.
      actor.baseInfo=new short[this.baseInfo.length];
    
    actor.setWorld(this.getMap());
    actor.copyFrom(this);
    return actor;
  }
  
  @Override
  public final void copyFrom(Actor actor) {
    try {
      System.arraycopy(actor.baseInfo,0,this.baseInfo,0,this.baseInfo.length);
      if(customData==null||customData.length !=actor.customData.length)
      {
          customData=null;
          customData=new int[actor.customData.length];
      }
      System.arraycopy(actor.customData,0,this.customData,0,this.customData.length);
      this.setBaseArrays(this.baseInfo,this.customData);
      this.clearStatusFlags(32);
      this.addStatusFlags(8);
      this.loadAnimSet();
      this.setVisible(false);
      this.attackTarget=actor.baseInfo[1];
    }
    catch(Exception ex) {
        ex.printStackTrace();
    }
  }
  @Override
  public final byte[][] getMaskTable() {
    return new byte[][] {
    BASE_SLOTS,new byte[0],new byte[0]};
  }
  
  @Override
  public final byte notifyBehavior() {
    return activatePending() ? (byte) 0 : super.notifyBehavior();
  }
}
