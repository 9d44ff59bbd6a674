/*
 * Actor whose stats follow the curve table of an ActionSet chosen by baseInfo[13], keyed on
 * property 13, and whose health bar is governed by a three-valued state. setBaseArrays loads the
 * set and applies its curves once at level 0. copyFrom reloads the set but keeps the copied
 * property values. A landed hit sets state 0 and shows the bar. A miss, or setting property 0 to
 * zero, sets state 1. State 2 means no health bar, and no later call leaves it.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.gamedata.ActionSet;
import com.talvotra.engine.gamedata.HealthBar;
import com.talvotra.engine.scene.Scene;
import com.talvotra.platform.render.RenderTarget;

public final class ActionActor extends Actor {

    private ActionSet action;
    private byte kind;
    private HealthBar healthBar;
    private byte state;

   public ActionActor(Scene scene) {
        super(scene);
    }

   /**
    * Adds to each property the difference between its curve evaluated at the new and the previous
    * value of property 13; with initial set, the full curve value at the new level is added. For
    * example, a curve giving 10 at level 1 and 15 at level 2 adds 5 when moving from 1 to 2. Row
    * 13 is included, so a nonzero curve there also shifts property 13 itself.
    */
   private void updateStats(int newValue, boolean initial) {
        int prev = properties[13];
        properties[13] = newValue;
        for (int i = 0; i < properties.length; i++) {
            int[] curve = action.getRow(i);
            if (isNonZero(curve)) {
                int delta = evalCubic(newValue, curve) - (initial ? 0 : evalCubic(prev, curve));
                properties[i] += delta;
            }
        }
        // After every recalculation, property 0 is reset to property 1 and property 2 to property
        // 3.
        if (properties[0] != properties[1]) {
            properties[0] = properties[1];
        }
        if (properties[2] != properties[3]) {
            properties[2] = properties[3];
        }
    }
    
    /**
     * Does not touch stat values. properties is only allocated when null, so values copied in by
     * copyFrom survive.
     */
    private void initActionSet(short[] baseInfo, int[] customData) {
        super.setBaseArrays(baseInfo, customData);
        short actionIndex = baseInfo[13];
        if (this.properties == null) {
            this.properties = new int[17];
        }
        this.action = (ActionSet) gameData.getList9()[ actionIndex];
        this.kind = action.getKind();
        this.healthBar = action.getHealthBar();
        if (this.healthBar != null) {
            this.state = this.healthBar.getInitialState();
        } else {
            // With no health bar the state stays 2 for good, because both state-changing overrides
            // skip state 2; draw therefore never reaches the null healthBar.
            this.state = 2;
        }
        super.initEffects();
    }

    public final byte getKind() {
        return kind;
    }

    /**
     * Unlike PlayerActor, this fires the effect even when the scaled value is 0: sub count 2 for
     * increases, sub count 0 otherwise.
     */
    @Override
    protected final int scaleStat(int base, byte flag, boolean increase) {
        int value = super.scaleStat(base, flag, increase);
        if (increase) {
            triggerEffect(value, gameData.getSubCount(2).getIndex());
        } else {
            triggerEffect(value, gameData.getSubCount(0).getIndex());
        }
        return value;
    }

    @Override
    public final void onStatChanged(int index, int value) {
        // Only property 0 reacts: a negative change uses sub count 0, a positive one sub count 1,
        // and zero fires nothing.
        switch (index) {
            case 0:
                if (value < 0) {
                    triggerEffect(value, gameData.getSubCount(0).getIndex());
                } else if (value > 0) {
                    triggerEffect(value, gameData.getSubCount(1).getIndex());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void setPropertyClamped(int index, int value, boolean allowZero) {
        super.setPropertyClamped(index, value, allowZero);
        switch (index) {
            case 0:
                // This checks the requested value, not the value stored after clamping.
                if (value == 0) {
                    if (state != 2) {
                        state = 1;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void draw(RenderTarget graphics, int screenX, int screenY) {
        super.draw(graphics, screenX, screenY);
        if (state == 0) {
            healthBar.draw(graphics, this, screenX, screenY);
        }
    }
    
    /**
     * initActionSet must run first, because updateStats reads the action it assigns.
     */
    @Override
    public final void setBaseArrays(short[] baseInfo, int[] customData) {
        initActionSet(baseInfo, customData);
        updateStats(0, true);
    }

    @Override
    protected final boolean applyHit(int damage, byte mode, Frame frame, boolean ignoreScale) {
        boolean hit = super.applyHit(damage, mode, frame, ignoreScale);
        if (hit) {
            if (state != 2) {
                state = 0;
            }
        } else {
            if (state != 2) {
                state = 1;
            }
        }
        return hit;
    }
    
    /**
     * Actors the base check puts on the same side must also share kind. Otherwise, an actor of
     * kind -1 sides with the PlayerActor.
     */
    @Override
    public final boolean sameTeam(Actor other) {
        boolean same;
        if (super.sameTeam(other)) {
        	same = kind == ((ActionActor) other).kind;
        } else {
            same = (kind == -1) && other instanceof PlayerActor;
        }
        return same;
    }

    @Override
    public final Object clone() {
        ActionActor clone = new ActionActor(getGame());
       
		// Both arrays are sized here because copyFrom copies into this object's arrays up to their
		// own length. customData is left for copyFrom to allocate.
		clone.baseInfo = new short[baseInfo.length];
		clone.properties = new int[properties.length];
		clone.setWorld(getMap());

        clone.copyFrom(this);
        return clone;
    }
    
    /**
     * After copying, the copy is reinitialised without reapplying curves, clears status flag 32,
     * sets flag 8, reloads animations, starts hidden and takes its attack target from the source's
     * baseInfo[1]. Any exception is printed and swallowed, leaving a partial copy.
     */
    @Override
    public final void copyFrom(Actor other) {
        try {
        	System.arraycopy(other.baseInfo,0,this.baseInfo,0,this.baseInfo.length);
			System.arraycopy(other.properties,0,this.properties,0,this.properties.length);
			
            if (customData == null || customData.length != other.customData.length) {
                customData = null;
                customData = new int[other.customData.length];
            }
            System.arraycopy(other.customData, 0, customData, 0, customData.length);
            this.initActionSet(this.baseInfo,customData);
            this.clearStatusFlags(32);
            this.addStatusFlags(8);
            this.loadAnimSet();
            this.setVisible(false);
            this.attackTarget = other.baseInfo[1];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final byte[][] getMaskTable() {
        return new byte[][]{BASE_SLOTS, new byte[0], new byte[0]};
    }

    @Override
    public final void setProperty(int index, int newValue) {
        switch (index) {
            case 0:
                // Property 0 goes through the clamped setter with zero allowed, so reaching zero
                // can update the state.
                setPropertyClamped(index, newValue, true);
                break;
            case 13:
                // Negative levels are ignored. Otherwise stats move by the curve difference from
                // the current level.
                if (newValue >= 0) {
                    updateStats(newValue, false);
                }
                break;
            default:
                super.setProperty(index, newValue);
                break;
        }
    }

    @Override
    public final byte notifyBehavior() {
        // While activatePending reports true, the base behaviour is skipped and 0 is returned.
        return activatePending() ? (byte) 0 : super.notifyBehavior();
    }
}
