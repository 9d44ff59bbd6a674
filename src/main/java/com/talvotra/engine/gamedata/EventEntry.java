/*
 * Reads one event record (header, BaseEntry part, then 17 ints) and keeps a packed level int whose
 * upper half comes from the stream. addDynamicLevel ORs bits into that int afterwards, and getId
 * returns the whole packed value, so the id changes once dynamic bits are added.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class EventEntry extends BaseEntry {
    private int value1;
    private int value2;
    private byte extra1;
    private short extra2;
    private int subId;
    private int level;
    private int flags;
    private boolean active;
    private int[] values;

    protected EventEntry(GameData gameData) {
        super(gameData);
        this.active = false;
        this.values = new int[17];
    }

    public final int getId() {
        return this.level;
    }

    public final int addDynamicLevel(int bits) {
        // Bitwise OR only sets bits: with a stored 3 the level is 196608 after reading,
        // addDynamicLevel(5) yields 196613, and calling it again with 5 changes nothing.
        this.level |= bits;
        return this.level;
    }

    @Override
    public final GameDataItem readFrom(DataInputStream input) throws IOException {
        this.level = input.readInt();
        this.subId = input.readInt();
        this.value1 = input.readInt();
        this.value2 = input.readInt();
        this.extra1 = input.readByte();
        this.extra2 = input.readShort();
        this.flags = input.readInt();
        super.readFrom(input);

        for (int i = 0; i < this.values.length; ++i) {
            this.values[i] = input.readInt();
        }

        // the stored value occupies the high 16 bits; the low bits are set later via addDynamicLevel
        this.level = this.level << 16;
        return this;
    }

    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final void dispose() {
        super.dispose();
        this.values = null;
    }
}
