/*
 * Does nothing when run and returns 0, while load still reads two shorts so the stream moves past
 * this action's four-byte record.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class EmptyAction extends ConductBase {
    private short unused;
    private short unused2;

    @Override
    public final byte run(ScriptContext ctx) {
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unused = dis.readShort();
        this.unused2 = dis.readShort();
    }
}
