/*
 * Reports one key/value pair to EngineFacade.statisticalData. The key is read by readUTF as a
 * two-byte length plus modified UTF-8, and the int value is sent as its decimal string, so 42 goes
 * out as "42".
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class StatisticsAction extends ConductBase {
    private String key;
    private int value;

    @Override
    public final byte run(ScriptContext ctx) {
        EngineFacade.getInstance().statisticalData(this.key, String.valueOf(this.value));
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.key = dis.readUTF();
        this.value = dis.readInt();
    }
}
