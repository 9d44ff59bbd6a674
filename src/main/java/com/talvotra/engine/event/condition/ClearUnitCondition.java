/*
 * Reads two sprite ids on load and looks both up on the context actor's map when checked, then
 * returns false.
 */
package com.talvotra.engine.event.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConditionBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ClearUnitCondition extends ConditionBase {
    private short unitId;
    private short otherUnitId;
    private byte unused;

    @Override
    public final void load(DataInputStream dis) throws IOException {
        // The stream order is unitId, one byte, then otherUnitId, which differs from the field
        // order; the byte is read between them so the second id comes from the right position.
        this.unitId = dis.readShort();
        this.unused = dis.readByte();
        this.otherUnitId = dis.readShort();
    }

    @Override
    public final boolean check(ScriptContext ctx) {
        SpriteManager map = ((Actor)ctx).getMap();
        map.getSprite(this.unitId);
        map.getSprite(this.otherUnitId);
        return false;
    }
}
