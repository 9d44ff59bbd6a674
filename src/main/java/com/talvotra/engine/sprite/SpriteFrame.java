/*
 * Describes one placed piece of a sprite: the sheet and frame to draw, a pixel offset and a
 * transform code. draw finds the sheet through a static array shared by all frames, which
 * setSheets must fill before any draw. For a horizontal mirror it swaps the code for its partner
 * (0↔4, 2↔5, 1↔6, 3↔7) and moves the x offset to the other side of the frame. fixedTransform keeps
 * the stored code, but the offset is still mirrored.
 */
package com.talvotra.engine.sprite;

import com.talvotra.platform.render.RenderTarget;

import java.io.DataInputStream;
import java.io.IOException;

public final class SpriteFrame
{
    private static SpriteSheet[] sheets;
    private short sheetIndex;
    private short frameIndex;
    private short offsetX;
    private short offsetY;
    private byte transform;
    /** 是否固定变换。固定变换将不在水平反转时适应变换。 */
    private boolean fixedTransform;
    
    private SpriteFrame()
    {
        super();
    }
    
    public static SpriteFrame read(DataInputStream dis) throws IOException
    {
        // The read order must match the stream layout: four big-endian shorts, then a byte, then a
        // boolean.
        SpriteFrame frame = new SpriteFrame();
        
        frame.sheetIndex = dis.readShort();
        frame.frameIndex = dis.readShort();
        frame.offsetX = dis.readShort();
        frame.offsetY = dis.readShort();
        frame.transform = dis.readByte();
        frame.fixedTransform = dis.readBoolean();
        
        return frame;
    }

    public static void setSheets(SpriteSheet[] sheets)
    {
        SpriteFrame.sheets = sheets;
    }
    
    public final short getSheetIndex()
    {
        return sheetIndex;
    }
    
    public final void draw(RenderTarget target, int x, int y, boolean horizontal)
    {
        byte trans = transform;
        int offx = offsetX;
        SpriteSheet ss = sheets[sheetIndex];
        
        if (horizontal)
        {
            // Captured before trans is overwritten. Together with the post-swap test below, this
            // selects original codes 1, 3, 6 and 7.
            boolean exch = trans == 6 
                    || trans == 7;
            
            // 水平翻转后对应的变换。
            if (trans == 0)
            {
                trans = 4;
            }
            else if (trans == 4)
            {
                trans = 0;
            }
            else if (trans == 2)
            {
                trans = 5;
            }
            else if (trans == 5)
            {
                trans = 2;
            }
            else if (trans == 1)
            {
                trans = 6;
            }
            else if (trans == 6)
            {
                trans = 1;
            }
            else if (trans == 3)
            {
                trans = 7;
            }
            else if (trans == 7)
            {
                trans = 3;
            }
            
            // 变换前或变换后为 6、7 时使用帧高度。
            if (exch || trans == 6 || trans == 7)
            {
                offx = -offx - ss.getFrameHeight(frameIndex);
            }
            else
            {
                // Example: offsetX 10 with a frame width of 32 gives offx -42. Codes outside 0–7
                // are left unchanged but still mirror the offset.
                offx = -offx - ss.getFrameWidth(frameIndex);
            }
        }
        
        ss.drawFrame(target, frameIndex, x + offx,
                y + offsetY, fixedTransform ? transform : trans);
    }
}
