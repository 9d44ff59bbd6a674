/*
 * Does nothing when run and returns 0; load consumes a single byte so the stream moves past this
 * record's payload.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class NoOpAction extends ConductBase {
    private byte unused;

    @Override
    public final byte run(ScriptContext ctx) {
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unused = dis.readByte();
    }
}
