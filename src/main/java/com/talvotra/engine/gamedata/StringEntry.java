/*
 * Wraps one string read with DataInputStream.readUTF, cleared by dispose.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;

public final class StringEntry implements GameDataItem {
    private String text;

    protected StringEntry() {
    }

    public final String getText() {
        return this.text;
    }

    @Override
    public final GameDataItem readFrom(DataInputStream input) throws IOException {
        // Reads a two-byte length then modified UTF-8 bytes; malformed bytes throw
        // UTFDataFormatException.
        this.text = input.readUTF();
        return this;
    }

    @Override
    public final void dispose() {
        this.text = null;
    }
}
