/*
 * Compares the state of a TaskEntry in GameData's list0, the value SetTaskStateAction changes,
 * against a byte constant using the comparator code. load reads a four-byte record. check passes
 * the short state as the left operand and the widened byte as the right one.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class TaskStateCondition extends ConditionBase {
    private short index;
    private byte comparator;
    private byte value;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.index = dis.readShort();
        this.comparator = dis.readByte();
        this.value = dis.readByte();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        TaskEntry task = (TaskEntry)((GameData) EngineFacade.getInstance().getModule(4)).getList0()[this.index];
        short state = task.getState();
        return MathUtil.compare(state, this.comparator, this.value);
    }
}
