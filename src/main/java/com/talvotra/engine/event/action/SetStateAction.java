/*
 * Copies a value from a sprite's customData slot into its animation set: run reads
 * customData[index], narrows it to a short and passes it to setAnimSet.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetStateAction extends ConductBase {
   private short unitId;
   private short index;

   public final byte run(ScriptContext ctx) {
      Actor sprite = ((Actor)ctx).getMap().getSprite(this.unitId);
      // The cast keeps only the low 16 bits, so a stored 70000 becomes 4464.
      short customValue = (short)sprite.customData[this.index];
      sprite.setAnimSet(customValue);
      return 0;
   }

   public final void load(DataInputStream dis) throws IOException {
      this.unitId = dis.readShort();
      this.index = dis.readShort();
   }

   @Override
   public final void dispose() {}
}
