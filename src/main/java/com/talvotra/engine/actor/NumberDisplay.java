/*
 * Draws an integer as a row of digit frames from an Animation, where sequences 0 to 9 are digits
 * and, when there are more than 11 sequences, the last one is an extra frame drawn ahead of them.
 * setValue accepts a value and animation only while none is held, and reset clears them again.
 * Each draw lays the digits out right-aligned or centred, then advances a frame cursor whose
 * completed loop isFinished reports. Integer.MAX_VALUE marks no value, and Short.MIN_VALUE marks
 * an unset base position.
 */
package com.talvotra.engine.actor;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.animation.Animation;
import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.animation.Sequence;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.sprite.SpriteFrame;
import com.talvotra.engine.sprite.SpriteSheet;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RenderTarget;

public final class NumberDisplay
    implements Releasable
{

    private int value;
    private SpriteSheet sheets[];
    private Animation animation;
    private short cursor[];
    private Animation animations[];
    /**
     * Largest value with 1 to 10 digits; draw counts digits by finding the first entry at or above
     * the value.
     */
    private static final int LIMITS[] = {
        9, 99, 999, 9999, 99999, 999999, 9999999, 99999999, 999999999, 0x7fffffff
    };
    /**
     * Shared by all instances. It holds 11 slots, for up to ten digits plus the extra frame, and
     * is refilled from slot 0 on every draw.
     */
    private static Frame digitBuffer[] = new Frame[11];
    private static int bufferCount = 0;
    private short baseX;
    private short baseY;
    private boolean finished;
    private boolean fixed;

    public NumberDisplay()
    {
        reset();
        cursor = new short[2];
        GameData gamedata = (GameData)EngineFacade.getInstance().getModule(4);
        sheets = gamedata.getAnimation().getImages();
        animations = gamedata.getAnimation().getAnimations();
    }

    public static void clearStatics()
    {
    }

    public final void reset()
    {
        baseX = 0xffff8000;
        baseY = 0xffff8000;
        value = 0x7fffffff;
        animation = null;
    }

    /**
     * Value and animation stick until reset, and an animation index of -1 leaves draw doing
     * nothing. fixed is recomputed on every call, and the base position is kept from the first
     * call after reset.
     */
    public final void setValue(int i, short word0, short word1, short word2)
    {
        if(value == 0x7fffffff)
        {
            value = i;
            animation = word0 == -1 ? null : animations[word0];
        }
        if(word1 == 0xffff8000 && word2 == 0xffff8000)
            fixed = false;
        else
            fixed = true;
        if(baseX == 0xffff8000 && baseY == 0xffff8000)
        {
            baseX = word1;
            baseY = word2;
        }
    }

    /**
     * flag selects right-aligned (true) or centred layout. Y always comes from baseY, captured
     * from the first draw if unset; x comes from baseX only when fixed. Negative values are drawn
     * as their absolute digits.
     */
    public final void draw(RenderTarget rendertarget, int i, int j, boolean flag)
    {
        finished = false;
        if(animation == null || value == 0x7fffffff)
            return;
        if(baseX == 0xffff8000 && baseY == 0xffff8000)
        {
            baseX = (short)i;
            baseY = (short)j;
        }
        if(fixed)
            i = baseX;
        int k = Math.abs(value);
        // Example: 345 exceeds 9 and 99 but not 999, so i1 ends at 2 and j1 gives 3 digits.
        int i1 = 0;
        do
        {
            if(k <= LIMITS[i1])
                break;
            i1++;
        } while(true);
        int j1 = i1 + 1;
        Sequence asequence[] = animation.getSequences();
        Frame aframe[] = asequence[0].getFrames();
        Frame frame = aframe[cursor[0]];
        SpriteFrame.setSheets(sheets);
        bufferCount = 0;
        if(flag)
        {
            // right-aligned: digits are drawn leftwards starting with the lowest one
        	Sequence sequence;
            Frame frame1;
            Frame frame3;
            if(asequence.length > 11)
            {
                sequence = asequence[asequence.length - 1];
                frame1 = sequence.getFrames()[cursor[0]];
                frame1.draw(rendertarget, i, baseY, flag);
                i -= frame1.getSourceId();
            }
            // For 345, k1=2 gives 345%10=5, k1=1 gives 34%10=4, and k1=0 gives 345/100=3 without
            // the modulo; each frame shifts x left by its getSourceId.
            for(int k1 = j1 - 1; k1 >= 0; k1--)
            {
                int k2 = 0;
                if(k1 == 0)
                    k2 = k / MathUtil.pow10((j1 - k1) - 1);
                else
                    k2 = (k / MathUtil.pow10((j1 - k1) - 1)) % 10;
                sequence = asequence[k2];
                frame3 = sequence.getFrames()[cursor[0]];
                frame3.draw(rendertarget, i, baseY, true);
                i -= frame3.getSourceId();
            }

        } else
        {
            // centred: measure all frames first, then draw them around i
            int i2 = 0;
            if(asequence.length > 11)
            {
            	Sequence sequence1 = asequence[asequence.length - 1];
                Frame frame2 = sequence1.getFrames()[cursor[0]];
                i2 += frame2.getSourceId();
                digitBuffer[bufferCount] = frame2;
                bufferCount++;
            }
            for(int j2 = 0; j2 < j1; j2++)
            {
            	int l1 = 0;
                if(j2 == 0)
                    l1 = k / MathUtil.pow10((j1 - j2) - 1);
                else
                    l1 = (k / MathUtil.pow10((j1 - j2) - 1)) % 10;
                Sequence sequence2 = asequence[l1];
                Frame frame4 = sequence2.getFrames()[cursor[0]];
                i2 += frame4.getSourceId();
                digitBuffer[bufferCount] = frame4;
                bufferCount++;
            }

            // Starts half the summed advance left of i; with i=100 and a total of 30, drawing
            // begins at 85.
            int i3 = i - (i2 >> 1);
            for(int j3 = 0; j3 < bufferCount; j3++)
            {
                Frame frame5 = digitBuffer[j3];
                frame5.draw(rendertarget, i3, baseY, false);
                i3 += frame5.getSourceId();
            }
        }

        // cursor[1] counts draws of the current frame, measured against sequence 0's frame
        // duration. cursor[0] indexes every sequence, so each must have at least as many frames as
        // sequence 0.
        cursor[1]++;
        if(cursor[1] >= frame.getDuration())
        {
            cursor[1] = 0;
            cursor[0]++;
            if(cursor[0] >= aframe.length)
            {
                cursor[0] = 0;
                finished = true;
            }
        }
    }

    /**
     * Clears only when the current animation is entry 3 of the animation list.
     */
    public final void resetIfAnimationThree()
    {
        if(animations[3] == animation)
            reset();
    }

    public final boolean hasValue()
    {
        return value != 0x7fffffff;
    }

    @Override
    public final void dispose()
    {
        cursor = null;
        sheets = null;
        animations = null;
    }

    public final boolean isFinished()
    {
        return finished;
    }
}
