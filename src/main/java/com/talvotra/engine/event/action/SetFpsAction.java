/*
 * Passes a frame-rate byte read from the stream to EngineFacade.setFps each time it runs. The byte
 * is signed, so stored values above 127 arrive as negatives.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetFpsAction extends ConductBase {
    private byte fps;

    @Override
    public final byte run(ScriptContext ctx) {
        EngineFacade.getInstance().setFps(this.fps);
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.fps = dis.readByte();
    }
}
