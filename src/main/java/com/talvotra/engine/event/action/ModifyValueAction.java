/*
 * Computes a value and writes it into a sprite field or a global game-data entry. run gets a right
 * value from the source fields through resolveValue and combines it with the constant by the
 * operation code via MathUtil.compute. applyValue then adds the result to the target or replaces
 * it. Target types 3 and 4 reach global data through the game-data addin taken at construction,
 * and other types act on the sprite found by id on the current map.
 */
package com.talvotra.engine.event.action;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 修改脚本变量值.
 * 右值由来源值与value按operation运算得出,再按mode写入目标.
 */
public class ModifyValueAction extends ConductBase
{
    /**
     * 目标精灵id
     */
    private short id;
    /**
     * 目标类型
     * 0表示baseinfo,1表示property,2表示脚本自定义变量,3表示系统变量,4表示任务数组
     */
    private byte targetType;
    /**
     * 目标索引
     */
    private short targetIndex;
    /**
     * 修改方式. 0表示在原值上加,1取代原值
     */
    private byte mode;
    /**
     * sourceXxx用于确定右值的来源
     */
    private short sourceIndex;
    private byte sourceType;
    private short sourceValueIndex;
    /**
     * 运算符号
     */
    private byte operation;
    /**
     * 参与运算的常量值
     */
    private int value;

    /**
     * Taken from the engine facade when the action is built; only used for system variables and
     * tasks.
     */
    private GameData gameDataAddin;

    public ModifyValueAction()
    {
        this.gameDataAddin = EngineFacade.getInstance().getGameDataAddin();
    }


    /**
     * 修改目标值
     * @param sprite
     * @param ref
     * @param mode mode=0表示在原值上加,1表示取代原值
     */
    private void applyValue(Actor sprite,byte group,short ref,int value,byte mode)
    {
        // Mode values other than 0 and 1, and groups above 4, leave the target unchanged.
        switch(group)
        {
        case 0:
            if(mode == 0)
            {
                // The sum is cast to short and wraps, so a base value of 32000 plus 1000 becomes
                // -32536.
                sprite.setBaseInfo(ref, (short)(sprite.baseInfo[ref]+value));
            }
            else if(mode == 1)
            {
                sprite.setBaseInfo(ref, (short)value);
            }
            break;
        case 1:
            if(mode == 0)
            {
                sprite.setProperty(ref,sprite.properties[ref]+value);
            }
            else if(mode == 1)
            {
                sprite.setProperty(ref,value);
            }
            break;
        case 2:
            if(mode == 0)
            {
                // Custom data is written directly into the array, without a setter.
                sprite.customData[ref] += value;
            }
            else if(mode == 1)
            {
                sprite.customData[ref] = value;
            }
            break;
        case 3:
            SystemVariable sv = this.gameDataAddin.getSystemVariate(ref);
            if(mode == 0)
            {
                sv.setValue(sv.getValue()+value);
            }
            else if(mode == 1)
            {
                sv.setValue(value);
            }

            break;
        case 4:
            TaskEntry t = this.gameDataAddin.getTask(ref);
            if(mode == 0)
            {
                // Task state is also cast to short, so a value of 40000 is stored as -25536.
                t.setState((short)(t.getState()+value));
            }
            else if(mode == 1)
            {
                t.setState((short)value);
            }
        }
    }

    @Override
    public final byte run(ScriptContext sprite)
    {
        SpriteManager smgr = ((Actor)sprite).getMap();
        int rightValue = resolveValue(smgr,sourceIndex,sourceType,sourceValueIndex);
        rightValue = MathUtil.compute(rightValue, operation, this.value);
        // Only types 3 and 4 skip the sprite lookup; any other value, including an unknown one,
        // looks up a sprite by id first.
        if(this.targetType != 3 && this.targetType != 4)
        {
            Actor actor = smgr.getSprite(this.id);
            this.applyValue(actor,this.targetType, targetIndex,rightValue, mode);
        }
        else
        {
            this.applyValue(null, this.targetType, targetIndex, rightValue, mode);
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
        // Sixteen bytes in this exact order; the constant value is the only four-byte field.
        this.id = is.readShort();
        this.targetType = is.readByte();
        this.targetIndex = is.readShort();
        this.mode = is.readByte();
        this.sourceIndex = is.readShort();
        this.sourceType = is.readByte();
        this.sourceValueIndex = is.readShort();
        this.operation = is.readByte();
        this.value = is.readInt();
    }
}
