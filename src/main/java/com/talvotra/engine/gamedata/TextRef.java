/*
 * Reads two ints per entry, a text id and a resource id, and resolves the text id through the
 * engine facade on each getText call.
 */
package com.talvotra.engine.gamedata;

import com.talvotra.engine.bridge.EngineFacade;

import java.io.DataInputStream;
import java.io.IOException;

public final class TextRef implements GameDataItem {
   private int textId;
   private int resourceId;

   protected TextRef() {
   }

   public final String getText() {
      return EngineFacade.getInstance().getText(textId);
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.textId = input.readInt();
      this.resourceId = input.readInt();
      return this;
   }

   @Override
   public final void dispose() {
   }
}
