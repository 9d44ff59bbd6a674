/*
 * Reads one effect record: ten header fields, then the shared BaseEntry part, then 17 ints, in
 * that fixed stream order. getId exposes the first int read, and level is a separately settable
 * value that readFrom never touches.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class EffectEntry extends BaseEntry {
   private int value1;
   private int value2;
   private int param;
   private byte extra1;
   private short extra2;
   private short groupId;
   private byte extra3;
   private short extra4;
   private int timeA;
   private int timeB;
   private int level;
   private int[] values;

   protected EffectEntry(GameData gameData) {
      super(gameData);
      this.values = new int[17];
   }

   public final int getLevel() {
      return this.level;
   }

   public final void setLevel(int level) {
      // Negative input clamps to zero, so setLevel(-4) stores 0 while setLevel(7) stores 7.
      this.level = level < 0 ? 0 : level;
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.value1 = input.readInt();
      this.value2 = input.readInt();
      this.timeA = input.readInt();
      this.timeB = input.readInt();
      this.extra1 = input.readByte();
      this.param = input.readInt();
      this.extra2 = input.readShort();
      this.groupId = input.readShort();
      this.extra3 = input.readByte();
      this.extra4 = input.readShort();
      // The base part sits between the header and the 17-int block, so moving this call shifts
      // every later field.
      super.readFrom(input);

      for (int i = 0; i < this.values.length; ++i) {
         this.values[i] = input.readInt();
      }

      return this;
   }

   public final int getId() {
      return this.value1;
   }

   @Override
   public final void dispose() {
      super.dispose();
      this.values = null;
   }
}
