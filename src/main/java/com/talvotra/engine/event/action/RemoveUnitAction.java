/*
 * Resets one sprite on the context actor's map by passing the unitId read from the stream to
 * resetSprite; run returns 0 and needs the context to be an Actor.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class RemoveUnitAction extends ConductBase {
    private short unitId;

    @Override
    public final byte run(ScriptContext ctx) {
        ((Actor)ctx).getMap().resetSprite(this.unitId);
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
    }
}
