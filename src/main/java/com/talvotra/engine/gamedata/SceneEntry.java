/*
 * Decodes a fixed-size scene record of 93 bytes: three ints, three bytes, five shorts, then 17
 * ints, and exposes the flags short and the int block.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class SceneEntry implements GameDataItem {
    private int id;
    private byte value1;
    private byte value2;
    private byte value3;
    private int y;
    private int z;
    private short extra1;
    private short extra2;
    private short extra3;
    private short extra4;
    private short flags;
    private int[] data;

    protected SceneEntry() {
        this.data = new int[17];
    }

    public final short getFlags() {
        return this.flags;
    }

    @Override
    public final GameDataItem readFrom(DataInputStream input) throws IOException {
        // Stream order differs from field order here: y and z follow id directly, before the three
        // byte values.
        this.id = input.readInt();
        this.y = input.readInt();
        this.z = input.readInt();
        this.value1 = input.readByte();
        this.value2 = input.readByte();
        this.value3 = input.readByte();
        this.extra1 = input.readShort();
        this.extra2 = input.readShort();
        this.extra3 = input.readShort();
        this.extra4 = input.readShort();
        this.flags = input.readShort();

        for (int i = 0; i < this.data.length; ++i) {
            this.data[i] = input.readInt();
        }

        return this;
    }

    /**
     * Returns the internal array itself, so writes by callers change this entry; it is null after
     * dispose.
     */
    public final int[] getData() {
        return this.data;
    }

    @Override
    public final void dispose() {
        this.data = null;
    }
}
