/*
 * Reads two ints, a byte and a short, then three id lists, each a signed count byte followed by
 * that many shorts, in A, B, C order.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class TableEntry implements GameDataItem {
   private int value1;
   private int value2;
   private byte extra1;
   private short groupId;
   private short[] listA;
   private short[] listB;
   private short[] listC;

   protected TableEntry() {
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.value1 = input.readInt();
      this.value2 = input.readInt();
      this.extra1 = input.readByte();
      this.groupId = input.readShort();
      // Each count is read just before its list; counts 2, 0, 1 consume 2 shorts for listA, none
      // for listB and 1 for listC, 9 bytes in all after the header.
      byte totalLen = input.readByte();
      this.listA = new short[totalLen];

      byte i;
      for (i = 0; i < totalLen; ++i) {
         this.listA[i] = input.readShort();
      }

      totalLen = input.readByte();
      this.listB = new short[totalLen];

      for (i = 0; i < totalLen; ++i) {
         this.listB[i] = input.readShort();
      }

      totalLen = input.readByte();
      this.listC = new short[totalLen];

      for (i = 0; i < totalLen; ++i) {
         this.listC[i] = input.readShort();
      }

      return this;
   }

   @Override
   public final void dispose() {
      this.listA = null;
      this.listB = null;
      this.listC = null;
   }
}
