/*
 * Returns true when a map sprite's getDirection equals the stored short, the value
 * UnitUpdateAction sets through setDirection.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class StateCondition extends ConditionBase {
    private short unitId;
    private short state;
    private byte unused;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.state = dis.readShort();
        // A trailing byte completes the five-byte record, and reading it leaves the stream
        // positioned at the next record.
        this.unused = dis.readByte();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        Actor sprite = ((Actor)ctx).getMap().getSprite(this.unitId);
        return sprite.getDirection() == this.state;
    }
}
