/*
 * Changes one slot of a map sprite's customData array. load reads the sprite id, slot, mode and
 * operand from the stream, and run applies them to the sprite found through the context actor's
 * map.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ArrayValueAction extends ConductBase {
    private short unitId;
    private short index;
    private byte mode;
    private int value;

    @Override
    public final byte run(ScriptContext ctx) {
        // The context must be an Actor, or the cast throws; its map turns unitId into the sprite
        // whose array is edited.
        Actor sprite = ((Actor)ctx).getMap().getSprite(this.unitId);
        switch (this.mode) {
            case 0: {
                int[] data = sprite.customData;
                int slot = this.index;
                // Mode 0 adds in int arithmetic, so a slot holding 5 with value 3 becomes 8, and
                // overflow wraps; mode 1 overwrites; other modes leave the array unchanged.
                data[slot] = data[slot] + this.value;
                break;
            }
            case 1: {
                sprite.customData[this.index] = this.value;
                break;
            }
            default: {
                break;
            }
        }
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.unitId = dis.readShort();
        this.index = dis.readShort();
        this.mode = dis.readByte();
        this.value = dis.readInt();
    }
}
