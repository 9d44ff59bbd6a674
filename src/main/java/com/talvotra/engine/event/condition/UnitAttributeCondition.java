/*
 * Compares a map sprite's baseInfo attribute against a short constant via MathUtil.compare; for
 * two extra indices it compares the sum of two attributes instead.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class UnitAttributeCondition extends ConditionBase {
    private short unitId;
    private byte attrIndex;
    private byte comparator;
    private short value;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.attrIndex = dis.readByte();
        this.comparator = dis.readByte();
        this.value = dis.readShort();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        Actor sprite = ((Actor)ctx).getMap().getSprite(this.unitId);
        // Indices below 17 read baseInfo directly, so attrIndex 2 compares baseInfo[2].
        if (this.attrIndex < 17) {
            return MathUtil.compare(sprite.baseInfo[this.attrIndex], this.comparator, this.value);
        }
        // indices 17 and 18 compare the sum of two base attributes
        switch (this.attrIndex) {
            case 17: {
                short v1 = sprite.baseInfo[3];
                // The two shorts are added as ints, so baseInfo[3]=10 and baseInfo[5]=4 give 14,
                // and 30000+30000 gives 60000 with no short overflow.
                return MathUtil.compare(sprite.baseInfo[5] + v1, this.comparator, this.value);
            }
            case 18: {
                short v2 = sprite.baseInfo[4];
                return MathUtil.compare(sprite.baseInfo[6] + v2, this.comparator, this.value);
            }
            default:
                // Indices above 18 match no case and return false.
                return false;
        }
    }
}
