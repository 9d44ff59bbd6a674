/*
 * Compares one entry of a map sprite's properties array, the array SetPropertyAction writes
 * through setProperty, against an int constant via MathUtil.compare. Unlike ArrayValueCondition,
 * the index is a single byte, which makes the record seven bytes.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SecondaryArrayCondition extends ConditionBase {
    private short unitId;
    private byte index;
    private byte comparator;
    private int value;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.index = dis.readByte();
        this.comparator = dis.readByte();
        this.value = dis.readInt();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        Actor actor = ((Actor)ctx).getMap().getSprite(this.unitId);
        return MathUtil.compare(actor.properties[this.index], this.comparator, this.value);
    }
}
