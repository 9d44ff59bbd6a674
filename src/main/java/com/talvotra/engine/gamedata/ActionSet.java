/*
 * Holds one action-set record from the game data file, filled field by field in file order by
 * readFrom and released by dispose. Its health bar lookup reads the shared GameData's group 12, so
 * it returns a bar only once that group has been loaded.
 */
package com.talvotra.engine.gamedata;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;

public final class ActionSet implements GameDataItem {
    private byte kind;
    private short[] subIds;
    private byte count;
    private int keyIndex;
    private int waitFrame;
    private short actionIndex;
    private short[] keyIds;
    private short[] valueIds;
    private GameData gameData;
    private int[][] table;

    protected ActionSet(GameData gameData) {
        this.gameData = gameData;
        // Equivalent to new int[17][4]; readFrom fills all 68 cells, so this shape fixes how many
        // ints each record consumes from the stream.
        this.table = (int[][]) Array.newInstance(Integer.TYPE, new int[]{17, 4});
    }

    public final byte getKind() {
        return this.kind;
    }

    public final int[] getRow(int index) {
        return this.table[index];
    }

    @Override
    public final GameDataItem readFrom(DataInputStream input) throws IOException {
        this.kind = input.readByte();
        // Counts are signed bytes, so each list holds at most 127 entries; a count byte above 127
        // reads as negative and array creation throws.
        byte subCount = input.readByte();
        this.subIds = new short[subCount];

        byte propCount;
        for (propCount = 0; propCount < subCount; ++propCount) {
            this.subIds[propCount] = input.readShort();
        }

        this.count = input.readByte();
        this.keyIndex = input.readInt();
        this.waitFrame = input.readInt();
        short actionValue = input.readShort();
        // Stored one lower so that a file value of 0 becomes -1, which getHealthBar treats as no
        // bar; a file value of 3 selects entry 2.
        --actionValue;
        this.actionIndex = actionValue;
        byte keyCount = input.readByte();
        this.keyIds = new short[keyCount];

        for (propCount = 0; propCount < keyCount; ++propCount) {
            this.keyIds[propCount] = input.readShort();
        }

        byte valueCount = input.readByte();
        this.valueIds = new short[valueCount];

        for (propCount = 0; propCount < valueCount; ++propCount) {
            this.valueIds[propCount] = input.readShort();
        }

        // Row-major: the first four ints fill row 0, the next four fill row 1, and so on through
        // row 16.
        for (propCount = 0; propCount < this.table.length; ++propCount) {
            for (byte col = 0; col < this.table[propCount].length; ++col) {
                this.table[propCount][col] = input.readInt();
            }
        }

        return this;
    }

    public final HealthBar getHealthBar() {
        // Index into GameData group 12, which readAll fills only with HealthBar items.
        return this.actionIndex == -1 ? null : (HealthBar) this.gameData.getList12()[this.actionIndex];
    }

    @Override
    public final void dispose() {
        this.subIds = null;
        this.keyIds = null;
        this.valueIds = null;
        this.table = null;
    }
}
