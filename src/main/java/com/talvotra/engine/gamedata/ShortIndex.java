/*
 * Holds a single short read from the stream and shifted down by one.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class ShortIndex implements GameDataItem {
   private short index;

   public final short getIndex() {
      return this.index;
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      short value = input.readShort();
      // A stored 1 becomes index 0 and a stored 0 becomes -1; -32768 wraps to 32767.
      --value;
      this.index = value;
      return this;
   }

   @Override
   public final void dispose() {
   }
}
