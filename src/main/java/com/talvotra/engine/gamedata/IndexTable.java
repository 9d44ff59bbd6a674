/*
 * Reads two consecutive id lists, each a signed count byte followed by that many shorts, and
 * dispose nulls both.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class IndexTable implements GameDataItem {
    private short[] idList1;
    private short[] idList2;

    protected IndexTable() {
    }

    @Override
    public final GameDataItem readFrom(DataInputStream input) throws IOException {
        byte count = input.readByte();
        this.idList1 = new short[count];

        byte i;
        for (i = 0; i < count; ++i) {
            this.idList1[i] = input.readShort();
        }

        // The second count is read only after the first list is fully consumed; a count of zero
        // gives an empty array and reads nothing.
        count = input.readByte();
        this.idList2 = new short[count];

        for (i = 0; i < count; ++i) {
            this.idList2[i] = input.readShort();
        }

        return this;
    }

    @Override
    public final void dispose() {
        this.idList1 = null;
        this.idList2 = null;
    }
}
