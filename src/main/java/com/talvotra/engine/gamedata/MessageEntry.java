/*
 * Holds a message title text id and a list of option ids read from the file, plus a selected
 * option index that is set at runtime rather than read.
 */
package com.talvotra.engine.gamedata;

import com.talvotra.engine.bridge.EngineFacade;

import java.io.DataInputStream;
import java.io.IOException;

public final class MessageEntry implements GameDataItem {
   private int titleId;
   private int[] optionIds;
   private byte selectedOption;

   protected MessageEntry() {
   }

   public final String getTitle() {
      // The title is looked up through the engine facade on every call and is not cached.
      return EngineFacade.getInstance().getText(this.titleId);
   }

   public final void setSelectedOption(int selectedOption) {
      // Narrowed to a byte, so values outside -128..127 wrap.
      this.selectedOption = (byte)selectedOption;
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.titleId = input.readInt();
      // A signed count byte limits the options to 127.
      byte count = input.readByte();
      this.optionIds = new int[count];

      for (byte i = 0; i < count; ++i) {
         this.optionIds[i] = input.readInt();
      }

      return this;
   }

   public final int[] getOptionIds() {
      return this.optionIds;
   }

   public final byte getSelectedOption() {
      return this.selectedOption;
   }

   @Override
   public final void dispose() {
      this.optionIds = null;
   }
}
