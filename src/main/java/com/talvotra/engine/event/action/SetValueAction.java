/*
 * Passes a unit id and an int read from the stream to the context actor map's addToPasses each
 * time it runs. The record is six bytes, a short then an int, and the context must be an Actor.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetValueAction extends ConductBase {
    private short unitId;
    private int value;

    @Override
    public final byte run(ScriptContext ctx) {
        ((Actor)ctx).getMap().addToPasses(this.unitId, this.value);
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.value = dis.readInt();
    }
}
