/*
 * Compares a SystemVariable from GameData's list1, the counters RandomCounterAction updates,
 * against a constant. load reads a seven-byte record of short index, byte comparator and int
 * value. check fetches the counter's current value and passes it to MathUtil.compare as the left
 * operand. Unlike the actor-based conditions, it does not use the context.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class CounterCondition extends ConditionBase {
    private short index;
    private byte comparator;
    private int value;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.index = dis.readShort();
        this.comparator = dis.readByte();
        this.value = dis.readInt();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        SystemVariable counter = (SystemVariable)((GameData) EngineFacade.getInstance().getModule(4)).getList1()[this.index];
        int current = counter.getValue();
        return MathUtil.compare(current, this.comparator, this.value);
    }
}
