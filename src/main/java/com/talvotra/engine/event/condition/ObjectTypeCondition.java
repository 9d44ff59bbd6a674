/*
 * Returns true when the MessageEntry at index in list3 of EngineFacade's game data add-in reports
 * a selected option equal to the stored type byte; the context is not used.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.MessageEntry;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectTypeCondition extends ConditionBase {
    private short index;
    private byte type;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The record is three bytes: a short index followed by a byte type.
        this.index = dis.readShort();
        this.type = dis.readByte();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        MessageEntry msg = (MessageEntry)EngineFacade.getInstance().getGameDataAddin().getList3()[this.index];
        return msg.getSelectedOption() == this.type;
    }
}
