/*
 * Loads a sheet from an asset holding an image number, a frame count and, for each frame, its
 * source x, y, width and height. drawFrame cuts that rectangle out of the image. Frame data lives
 * in two parallel short arrays with two entries per frame, so frame n sits at indices 2n and 2n+1.
 * After release clears the image and the arrays, no frame can be drawn.
 */
package com.talvotra.engine.sprite;

import com.talvotra.platform.resource.Releasable;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.CachedImage;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.platform.render.SizedImage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SpriteSheet implements Releasable
{
    /** 加载的sprite sheet原始图片。 */
    private SizedImage image;
    /* X and Y offset of each frame in the image. */
    private short[] offsets;
    /* Width and height of each frame. */
    private short[] sizes;
    
    private SpriteSheet()
    {
        super();
    }
    
    public static SpriteSheet load(String directory, String name)
            throws IOException
    {
        SpriteSheet sheet = new SpriteSheet();
        
        InputStream is = Assets.open(directory + name);
        DataInputStream dis = new DataInputStream(is);
        
        short imageIndex = dis.readShort();

        // A positive number selects .png, and zero or a negative number selects .jpg. For example,
        // directory "a/" with 3 gives "a/3.png", and with -2 gives "a/-2.jpg".
        sheet.image = CachedImage.obtain(imageIndex > 0 
                ? directory + imageIndex + ".png" 
                : directory + imageIndex + ".jpg");
        
        int len = dis.readInt();
        // A negative count makes this throw NegativeArraySizeException.
        sheet.offsets = new short[len << 1];
        sheet.sizes = new short[len << 1];
        for(int i = 0 ; i < len ; i ++)
        {
            int index = i << 1;
            int index1 = index + 1;
            sheet.offsets[index] = dis.readShort();
            sheet.offsets[index1] = dis.readShort();
            sheet.sizes[index] = dis.readShort();
            sheet.sizes[index1] = dis.readShort();
        }
        
        // Closing the DataInputStream also closes the asset stream it wraps.
        dis.close();
        
        return sheet;
    }
    
    /** 渲染某一帧的指定变换。 */
    public final void drawFrame(
            RenderTarget target, int frame, int x, int y, int transform)
    {
        // frame must be below the loaded count. Example: frame 3 reads indices 6 and 7.
        int index = frame << 1;
        int index1 = index + 1;
        short frameX = offsets[index];
        short frameY = offsets[index1];
        short frameW = sizes[index];
        short frameH = sizes[index1];
        target.drawImage(image, x, y, frameX, frameY, frameW, frameH, transform);
    }

    public final int getFrameWidth(int frame)
    {
        return sizes[frame << 1];
    }

    public final int getFrameHeight(int frame)
    {
        return sizes[(frame << 1) + 1];
    }

    @Override
    public final void release()
    {
        image.release(); // 释放引擎创建的图片。
        image = null;
        offsets = null;
        sizes = null;
    }
}
