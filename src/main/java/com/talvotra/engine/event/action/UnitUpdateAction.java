/*
 * Sets a map sprite's direction and action from a stream record of short id, short direction and
 * byte action.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class UnitUpdateAction extends ConductBase {
    private short unitId;
    private short index;
    private byte mode;

    @Override
    public final byte run(ScriptContext ctx) {
        Actor sprite = ((Actor) ctx).getMap().getSprite(this.unitId);
        // The direction set here is what StateCondition compares through getDirection.
        sprite.setDirection(this.index);
        sprite.setAction(this.mode);
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.index = dis.readShort();
        this.mode = dis.readByte();
    }
}
