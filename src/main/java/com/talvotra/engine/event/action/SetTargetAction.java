/*
 * Points the map camera at a rectangle read from data, or clears the camera target by passing
 * null.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.geometry.Rect2;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 设置Map镜头观察的目标区域,没有目标时传入null
 */
public class SetTargetAction extends ConductBase
{
    private boolean hasTarget;
    private Rect2 area;

    @Override
    public final byte run(ScriptContext brain)
    {
        SpriteManager mgr = ((Actor)brain).getMap();
        // When hasTarget is false, null is passed even if area holds an earlier value.
        mgr.setCamera(this.hasTarget?area:null);
        return 0;
    }

    @Override
    public final void load(DataInputStream is)throws IOException
    {
        // A boolean flag, then four shorts for left, top, width and height, read only when the
        // flag is true.
        this.hasTarget = is.readBoolean();
        if(this.hasTarget)
        {
            this.area = new Rect2();
            this.area.left = is.readShort();
            this.area.top = is.readShort();
            this.area.width = is.readShort();
            this.area.height = is.readShort();
        }
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        this.area = null;
    }
}
