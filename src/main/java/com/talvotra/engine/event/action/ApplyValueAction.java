/*
 * Forwards one value change to the engine facade as a scene event. Modes 0 to 2 look up a sprite
 * on the current map, and modes 3 and 4 pass no sprite.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 把一次数值改动交给引擎处理.
 * 类型0-2作用于指定的精灵,3与4作用于全局数据.
 */
public class ApplyValueAction extends ConductBase
{
    /**
     * Sprite index looked up on the map; it is only used when mode is 0, 1 or 2.
     */
    private short targetIndex;
    /**
     * 要操作的数值定义组.
     * 如baseInfo,property,localData,task,系统值
     */
    private byte mode;
    private short value;

    public ApplyValueAction(){}

    @Override
    public final byte run(ScriptContext sprite)
    {
        SpriteManager smgr = ((Actor)sprite).getMap();
        // A mode outside 0 to 4 matches no case, so no event is sent and run still returns 0.
        switch(this.mode)
        {
        case 0:
        case 1:
        case 2:
            Actor actor = smgr.getSprite(this.targetIndex);
            EngineFacade.getInstance().notifySceneEvent(actor, this.mode, this.value);
            break;
        case 3:
        case 4:
            EngineFacade.getInstance().notifySceneEvent(null, this.mode, this.value);

            break;
        }
        return 0;
    }

    /**
     * 读取序列文件
     * @param is
     * @throws IOException
     */
    @Override
    public final void load(DataInputStream is)throws IOException
    {
        // Five bytes in a fixed order: a short index, a byte mode and a short value.
        this.targetIndex = is.readShort();
        this.mode = is.readByte();
        this.value = is.readShort();
    }
}
