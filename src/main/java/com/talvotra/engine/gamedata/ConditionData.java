/*
 * Decodes one fixed-order binary record into a kind byte, two short ids, three length-prefixed
 * short lists and a 17-by-4 int table. The table is allocated once in the constructor and
 * overwritten in place by readFrom, so readFrom must run before getRow returns read data; dispose
 * drops every array.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public final class ConditionData implements GameDataItem {
   private byte kind;
   private short typeId;
   private short valueId;
   private short[] keys;
   private short[] params;
   private short[] extras;
   private int[][] table;

   protected ConditionData() {
      // Same shape as new int[17][4]; readFrom later consumes 68 ints, 272 bytes, to fill it.
      this.table = (int[][])Array.newInstance(Integer.TYPE, new int[]{17, 4});
   }

   public final short getTypeId() {
      return this.typeId;
   }

   /**
    * Returns the live row, not a copy; index must be 0 to 16, and after dispose this throws
    * NullPointerException.
    */
   public final int[] getRow(int index) {
      return this.table[index];
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.kind = input.readByte();
      this.typeId = input.readShort();
      this.valueId = input.readShort();
      // Counts are signed bytes, so a stored count above 127 reads as negative and the array
      // allocation throws NegativeArraySizeException.
      byte keyCount = input.readByte();
      this.keys = new short[keyCount];

      byte paramCount;
      for (paramCount = 0; paramCount < keyCount; ++paramCount) {
         this.keys[paramCount] = input.readShort();
      }

      paramCount = input.readByte();
      this.params = new short[paramCount];

      for (int i = 0; i < paramCount; ++i) {
         this.params[i] = input.readShort();
      }

      byte extraCount = input.readByte();
      this.extras = new short[extraCount];

      for (int i = 0; i < extraCount; ++i) {
         this.extras[i] = input.readShort();
      }

      for (int i = 0; i < this.table.length; ++i) {
         for (int j = 0; j < this.table[i].length; ++j) {
            this.table[i][j] = input.readInt();
         }
      }

      return this;
   }

   public final short getValueId() {
      return this.valueId;
   }

   @Override
   public final void dispose() {
      this.table = null;
      this.keys = null;
      this.params = null;
      this.extras = null;
   }
}
