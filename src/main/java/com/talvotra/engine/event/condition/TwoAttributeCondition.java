/*
 * Compares two sprite attributes using MathUtil.compare with the comparator from the stream. Each
 * attribute is obtained from the inherited resolveValue with a unit id, an attribute byte and an
 * offset. This is the ThreeAttributeCondition scheme without the arithmetic step or the constant.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class TwoAttributeCondition extends ConditionBase {
    private short unitId;
    private byte attr1;
    private short offset1;
    private byte comparator;
    private short unitId2;
    private byte attr2;
    private short offset2;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The record is 12 bytes: short, byte, short for the first operand, a comparator byte,
        // then short, byte, short for the second operand.
        this.unitId = dis.readShort();
        this.attr1 = dis.readByte();
        this.offset1 = dis.readShort();
        this.comparator = dis.readByte();
        this.unitId2 = dis.readShort();
        this.attr2 = dis.readByte();
        this.offset2 = dis.readShort();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        SpriteManager map = ((Actor) ctx).getMap();
        int lhs = this.resolveValue(map, this.unitId, this.attr1, this.offset1);
        int rhs = this.resolveValue(map, this.unitId2, this.attr2, this.offset2);
        return MathUtil.compare(lhs, this.comparator, rhs);
    }
}
