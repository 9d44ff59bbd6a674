/*
 * Player actor whose stats follow ConditionData curves keyed on property 13, starting at the
 * condition's type id; with notification on, each change raises a scene event through
 * onPropertySet. Property 14 accumulates, and advanceSteps turns it into increments of property
 * 13, capped at the condition's value id. A ComboListener counts hits, and notifyBehavior expires
 * the combo. Items and equipment go to the Inventory instance, while clone returns null and
 * copyFrom does nothing.
 */
package com.talvotra.engine.actor;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.ConditionData;
import com.talvotra.engine.gamedata.EffectEntry;
import com.talvotra.engine.gamedata.EventEntry;
import com.talvotra.engine.scene.Scene;

import java.util.ArrayList;
import java.util.List;

public final class PlayerActor extends Actor {
  private ConditionData condition;
  short comboTick;
  short comboCount;
  private HitListener hitListener;
  protected EventEntry events[];
  private List items;
  private Inventory inventory;

  public PlayerActor(Scene scene) {
    super(scene);
    hitListener = new ComboListener(this);
    comboTick = 0;
    comboCount = 0;
    events = new EventEntry[5];
    items = new ArrayList();
    inventory = Inventory.getInstance();
  }

  /**
   * Same curve update as ActionActor. When notify is set, it additionally raises events for
   * property 13 if it changed, for each property with a nonzero delta, and for properties 0 and 2
   * when they are overwritten.
   */
  private void updateStats(int newValue, boolean initial, boolean notify) {
    int prev = properties[13];
    properties[13] = newValue;
    if (notify && prev != newValue) {
      onPropertySet(13);
    }

    for (int i = 0; i < properties.length; i++) {
      int[] curve = condition.getRow(i);
      if (isNonZero(curve)) {
        int delta = evalCubic(newValue, curve) - (initial ? 0 : evalCubic(prev, curve));
        properties[i] += delta;
        if (notify && delta != 0) {
          onPropertySet(i);
        }
      }
    }

    if (properties[0] != properties[1]) {
      properties[0] = properties[1];
      if (notify) {
        onPropertySet(0);
      }
    }

    if (properties[2] != properties[3]) {
      properties[2] = properties[3];
      if (notify) {
        onPropertySet(2);
      }
    }
  }

  public final short getComboCount() {
    return comboCount;
  }

  // consumes property 14 in steps of property 12, raising property 13 once per step
  public final int advanceSteps() {
    // Example: step 100 and pool 250 run two passes, leaving 50 and raising the level twice. Steps
    // taken at the value-id cap still drain the pool without raising it. Returns -1 if no step
    // fit, or the current level when the step size is 0.
    int result = -1;
    if (properties[12] != 0) {
      while (properties[14] >= properties[12]) {
        properties[14] = properties[14] - properties[12];
        result = properties[13];
        if (result < condition.getValueId()) {
          result++;
        }
        updateStats(result, false, true);
      }

      if (result != -1) {
        onPropertySet(14);
      }

    } else {
      result = properties[13];
    }

    return result;
  }

  @Override
  protected final int scaleStat(int base, byte flag, boolean increase) {
    int value = super.scaleStat(base, flag, increase);
    // Zero results fire nothing; increases use class count 2 and decreases class count 0.
    if (value != 0) {
      if (increase) {
        triggerEffect(value, gameData.getClassCount(2).getIndex());
      } else {
        triggerEffect(value, gameData.getClassCount(0).getIndex());
      }
    }

    return value;
  }

  @Override
  public final void onStatChanged(int index, int value) {
    // Property 0 picks class count 0 or 1 by sign, while 2 and 16 fire class counts 4 and 5 for
    // any value. The default label's position does not affect matching.
    switch(index) {
      case 0:
        if (value < 0) {
          triggerEffect(value, gameData.getClassCount(0).getIndex());
        } else if (value > 0) {
          triggerEffect(value, gameData.getClassCount(1).getIndex());
        }
        break;
      default:
        break;
      case 2:
        triggerEffect(value, gameData.getClassCount(4).getIndex());
        break;
      case 16:
        triggerEffect(value, gameData.getClassCount(5).getIndex());
    }

  }

  @Override
  public final void setBaseArrays(short[] baseInfo, int[] customData) {
    super.setBaseArrays(baseInfo, customData);
    short conditionIndex = baseInfo[13];
    if (properties == null) {
      properties = new int[17];
    }

    condition = (ConditionData)gameData.getList8()[conditionIndex];
    // The level starts at the condition's type id, applied as an initial full curve value without
    // notifications, before the hit listener is attached.
    updateStats(condition.getTypeId(), true, false);
    super.initEffects();
    setHitListener(hitListener);
  }

  public final boolean hasEffect(EffectEntry entry) {
    return inventory.containsItem(entry);
  }

  @Override
  public final boolean sameTeam(Actor other) {
    // True only against an ActionActor of kind -1; anything the base check puts on the same side
    // counts as not same.
    boolean same = true;
    if (super.sameTeam(other)) {
      same = false;
    } else if (other instanceof ActionActor) {
      same = ((ActionActor)other).getKind() == -1;
    } else {
      same = false;
    }

    return same;
  }

  /**
   * Adds or removes one inventory unit per step of change; zero does nothing, and true is returned
   * in every case.
   */
  public final boolean changeEquipment(int id, int change) {
    EventEntry eventEntry = (EventEntry)gameData.getList5()[id];
    int i;
    if (change > 0) {
      for(i = 0; i < change; ++i) {
        inventory.addEquipment(eventEntry);
      }

      return true;
    } else {
      if (change < 0) {
        for(i = 0; i < Math.abs(change); ++i) {
          inventory.removeEquipment(eventEntry);
        }
      }

      return true;
    }
  }

  @Override
  public final Object clone() {
    return null;
  }

  @Override
  public final void copyFrom(Actor other) {
  }

  /**
   * Additions go one at a time, and removals are passed as a single count to reduce. The result is
   * always true.
   */
  public final boolean changeItem(int id, int change) {
    EffectEntry eventEntry = (EffectEntry)gameData.getList6()[id];
    int i;
    if (change > 0) {
      for(i = 0; i < change; ++i) {
        inventory.addItem(eventEntry);
      }

      return true;
    } else {
      if (change < 0) {
        i = Math.abs(change);
        inventory.reduce(eventEntry, i);
      }

      return true;
    }
  }

  @Override
  public final void dispose() {
    // The inventory is cleared and dropped before the base actor is disposed.
    if (inventory != null) {
      inventory.clear();
      inventory = null;
    }

    items.clear();
    items = null;
    super.dispose();
  }

  @Override
  public final void onPropertySet(int index) {
    EngineFacade.getInstance().notifySceneEvent(this, (byte) 1, index);
  }

  @Override
  public final byte[][] getMaskTable() {
    return null;
  }

  @Override
  public final void setProperty(int index, int newValue) {
    switch (index) {
      case 13:
        // The level is capped at the condition's value id and only ever raised. For example, with
        // cap 10 and level 7, a request for 12 raises it to 10, and any request at or below 7 is
        // ignored.
        if (newValue >= condition.getValueId()) {
          newValue = condition.getValueId();
        }

        if (newValue > properties[13]) {
          updateStats(newValue, false, true);
        }
        break;
      case 14:
        // The new pool value is stored first, so advanceSteps can immediately convert any whole
        // steps it now holds.
        super.setProperty(14, newValue);
        this.advanceSteps();
        break;
      default:
        super.setProperty(index, newValue);
    }

  }

  @Override
  public final byte notifyBehavior() {
    byte result = super.notifyBehavior();
    // the combo ends once no hit arrives within the timeout
    if (comboCount > 0 && comboTick < gameData.getStartZ()) {
      ++comboTick;
    } else {
      comboTick = 0;
      comboCount = 0;
    }

    return result;
  }
}
