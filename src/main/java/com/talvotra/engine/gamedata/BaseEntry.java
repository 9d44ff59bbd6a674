/*
 * Stores two shorts naming an animation and a sequence within the game data animation bundle, and
 * draws that sequence when both indices are in range. The bundle reference is taken from GameData
 * once in the constructor, so a later change to GameData's bundle is not seen here.
 */
package com.talvotra.engine.gamedata;

import com.talvotra.engine.animation.Animation;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.Sequence;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.ui.control.AnimatedDrawable;
import com.talvotra.ui.control.SequenceView;

import java.io.DataInputStream;
import java.io.IOException;

public class BaseEntry implements AnimatedDrawable, GameDataItem {
   private short code;
   private short level;
   private AnimationBundle animation;

   public BaseEntry(GameData gameData) {
      this.animation = gameData.getAnimation();
   }

   @Override
   public final void draw(RenderTarget target, SequenceView screen, int screenX, int screenY) {
      Animation[] animations = this.animation.getAnimations();
      // Negative or out-of-range indices draw nothing rather than throwing; with code 2 and level
      // 5, animation 2 must have at least six sequences.
      if (this.code >= 0 && this.code < animations.length) {
         Sequence[] sequences = animations[this.code].getSequences();
         if (this.level >= 0 && this.level < sequences.length) {
            Sequence sequence = sequences[this.level];
            screen.setSequence(sequence);
            screen.drawSequence(target, sequence, screenX, screenY, false);
         }

      }
   }

   @Override
   public GameDataItem readFrom(DataInputStream input) throws IOException {
      this.code = input.readShort();
      this.level = input.readShort();
      return this;
   }

   @Override
   public final AnimationBundle getAnimation() {
      return this.animation;
   }

   @Override
   public void dispose() {
      this.animation = null;
   }
}
