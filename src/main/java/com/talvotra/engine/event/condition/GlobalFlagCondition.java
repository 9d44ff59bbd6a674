/*
 * Checks an input state through the static InputManager.checkState, ignoring the script context.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.engine.input.InputManager;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class GlobalFlagCondition extends ConditionBase {
    private byte keyIndex;
    private byte keyType;
    private boolean expected;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The stream holds keyType before keyIndex, while checkState takes keyIndex first, then
        // keyType and the expected flag.
        this.keyType = dis.readByte();
        this.keyIndex = dis.readByte();
        this.expected = dis.readBoolean();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        return InputManager.checkState(this.keyIndex, this.keyType, this.expected);
    }
}
