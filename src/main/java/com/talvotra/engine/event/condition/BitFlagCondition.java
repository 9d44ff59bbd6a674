/*
 * Tests whether one status bit of a map sprite matches an expected boolean.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class BitFlagCondition extends ConditionBase {
    private short unitId;
    private byte bit;
    private boolean expected;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.bit = dis.readByte();
        this.expected = dis.readBoolean();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        Actor sprite = ((Actor)ctx).getMap().getSprite(this.unitId);
        // The mask is 1 shifted left by bit, so bit 3 gives 8; Java masks int shift counts to five
        // bits, so bit 35 also gives 8. The check is true when hasStatus equals expected,
        // including when both are false.
        return sprite.hasStatus(1 << this.bit) == this.expected;
    }
}
