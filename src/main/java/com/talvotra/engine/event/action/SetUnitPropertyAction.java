/*
 * Forwards four stream values to the context actor map's setMovement and returns 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetUnitPropertyAction extends ConductBase {
    private boolean flag;
    private byte mode;
    private short index;
    private byte value;

    @Override
    public final byte run(ScriptContext ctx) {
        ((Actor)ctx).getMap().setMovement(this.flag, this.index, this.mode, this.value);
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.flag = dis.readBoolean();
        this.mode = dis.readByte();
        this.index = dis.readShort();
        this.value = dis.readByte();
    }
}
