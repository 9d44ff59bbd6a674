package com.talvotra.engine.gamedata;

import com.talvotra.engine.bridge.EngineFacade;

import java.io.DataInputStream;
import java.io.IOException;

public final class MessageEntry implements GameDataItem {
   private int id;
   private int[] extra;
   private byte initType;

   protected MessageEntry() {
   }

   public final String getId() {
      return EngineFacade.getInstance().getText(this.id);
   }

   public final void setInitType(int initType) {
      this.initType = (byte)initType;
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.id = input.readInt();
      byte count = input.readByte();
      this.extra = new int[count];

      for (byte i = 0; i < count; ++i) {
         this.extra[i] = input.readInt();
      }

      return this;
   }

   public final int[] getExtra() {
      return this.extra;
   }

   public final byte getInitType() {
      return this.initType;
   }

   @Override
   public final void dispose() {
      this.extra = null;
   }
}
