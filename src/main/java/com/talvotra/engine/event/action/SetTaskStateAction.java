/*
 * Changes the state of a TaskEntry in GameData's list0, the same list TaskStateCondition reads.
 * Mode 0 adds a signed byte amount to the current state, mode 1 sets the state to that amount, and
 * other modes leave it unchanged.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetTaskStateAction extends ConductBase {
    private short index;
    private byte mode;
    private byte amount;

    @Override
    public final byte run(ScriptContext ctx) {
        TaskEntry task = (TaskEntry)((GameData) EngineFacade.getInstance().getModule(4)).getList0()[this.index];
        switch (this.mode) {
            case 0: {
                // The sum is computed as an int and then narrowed to short, so state 10 with
                // amount -3 gives 7; amount ranges from -128 to 127.
                short newState = (short)(task.getState() + this.amount);
                task.setState(newState);
                break;
            }
            case 1: {
                task.setState(this.amount);
                break;
            }
        }
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.index = dis.readShort();
        this.mode = dis.readByte();
        this.amount = dis.readByte();
    }
}
