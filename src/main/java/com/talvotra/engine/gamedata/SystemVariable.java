/*
 * Keeps two separately streamed parts: readFrom takes only the flag byte, while load and writeTo
 * move the 4-byte int value, so the value round-trips independently of the flag.
 */
package com.talvotra.engine.gamedata;

import com.talvotra.common.io.BinaryReadable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class SystemVariable implements BinaryReadable, GameDataItem {
   private byte flag;
   private int data;
   GameData owner;

   protected SystemVariable(GameData owner) {
      this.owner = owner;
   }

   public final byte getFlag() {
      return this.flag;
   }

   @Override
   public final void load(DataInputStream input) throws IOException {
      this.data = input.readInt();
   }

   public final void writeTo(DataOutputStream output) throws IOException {
      // Mirrors load exactly, one int, so output written here can be read back by load.
      output.writeInt(this.data);
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.flag = input.readByte();
      return this;
   }

   @Override
   public final void dispose() {
   }

   public final int getValue() {
      return this.data;
   }

   public final void setValue(int value) {
      this.data = value;
   }
}
