/*
 * Updates a counter, a SystemVariable in GameData's list1, by adding or assigning either a fixed
 * base or a random number drawn from base to range. load reads the index, the mode and two ints.
 * run reads the counter, computes the new value and writes it back. Any exception is printed and
 * run still returns 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class RandomCounterAction extends ConductBase {
    private short index;
    private byte mode;
    private int base;
    private int range;

    @Override
    public final byte run(ScriptContext ctx) {
        try {
            SystemVariable counter = (SystemVariable)((GameData) EngineFacade.getInstance().getModule(4)).getList1()[this.index];
            int current = counter.getValue();
            switch (this.mode) {
                case 0: {
                    current += this.base;
                    break;
                }
                case 1: {
                    current = this.base;
                    break;
                }
                case 2: {
                    // random value between base and range
                    current = (int)(Math.random() * (this.range - (this.base - 1)) + this.base);
                    break;
                }
                case 3: {
                    // Uses the same draw as mode 2, but adds it to the current value instead of
                    // replacing it.
                    current += (int)(Math.random() * (this.range - (this.base - 1)) + this.base);
                    break;
                }
            }
            // The value is written back for every mode, so an unrecognised mode stores the
            // unchanged value.
            counter.setValue(current);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.index = dis.readShort();
        this.mode = dis.readByte();
        this.base = dis.readInt();
        this.range = dis.readInt();
    }
}
