/*
 * Describes a bar drawn over an actor: fill and frame colors, a size and a vertical offset are
 * read from the file, and the filled part is scaled by the actor's current value over its maximum.
 */
package com.talvotra.engine.gamedata;

import com.talvotra.engine.actor.Actor;
import com.talvotra.platform.render.RenderTarget;

import java.io.DataInputStream;
import java.io.IOException;

public final class HealthBar implements GameDataItem {
   private int fillColor;
   private int frameColor;
   private byte initialState;
   private short width;
   private short height;
   private short y;

   protected HealthBar() {
   }

   public final byte getInitialState() {
      return this.initialState;
   }

   public final void draw(RenderTarget target, Actor actor, int screenX, int screenY) {
      int currentHp = actor.properties[0];
      int maxHp = actor.properties[1];
      // Centers the bar on the actor's point in view coordinates and raises it by y; for width 40,
      // actor x 100 and screen x 20, the left edge is at 60.
      int midX = actor.baseInfo[7] - screenX - (this.width >> 1);
      int topY = actor.baseInfo[8] - screenY - this.y;
      // Multiplying before dividing keeps precision, and the result truncates: width 40 with 7 of
      // 10 gives 28 pixels.
      int filledWidth = this.width * currentHp / maxHp;

      target.setColor(fillColor);
      target.fillRect(midX, topY, filledWidth, this.height);
      // The frame is drawn after the fill, so its outline stays visible on top of it.
      target.setColor(frameColor);
      target.drawRect(midX, topY, this.width, this.height);
   }

   @Override
   public final GameDataItem readFrom(DataInputStream input) throws IOException {
      this.fillColor = input.readInt();
      this.frameColor = input.readInt();
      this.initialState = input.readByte();
      this.width = input.readShort();
      this.height = input.readShort();
      this.y = input.readShort();
      return this;
   }

   @Override
   public final void dispose() {
   }
}
