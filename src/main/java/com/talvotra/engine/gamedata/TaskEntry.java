/*
 * Reads a 9-byte task record (an int, a byte and an int) and carries a state short that only
 * setState changes.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class TaskEntry implements GameDataItem {
    private int value;
    private byte kind;
    private int scoreIndex;
    private short state;

    protected TaskEntry() {
    }

    public final short getState() {
        return this.state;
    }

    /**
     * State is never read from the stream, so a new entry holds 0 until this is called.
     */
    public final void setState(short state) {
        this.state = state;
    }

    @Override
    public final GameDataItem readFrom(DataInputStream input) throws IOException {
        this.value = input.readInt();
        this.kind = input.readByte();
        this.scoreIndex = input.readInt();
        return this;
    }

    @Override
    public final void dispose() {
    }
}
