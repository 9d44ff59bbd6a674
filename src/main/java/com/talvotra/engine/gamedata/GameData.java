/*
 * Loads the whole game data file into fourteen typed groups, plus header indices and a start
 * position, then loads the animations those indices name. onEvent must first receive an
 * AnimationPool so the animation pack exists, because readAll ends by loading ids into it. update
 * rebuilds the group array, parses the file and then dispatches itself. Entries are read one after
 * another in group order, each consuming exactly its own fields, so a wrong field count in any
 * group shifts every later read. keyMap holds audio players by resource id, and stopMusic and
 * dispose stop and release them.
 */
package com.talvotra.engine.gamedata;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.AnimationPool;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.AudioPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class GameData extends AiBehavior {
    private int version;
    /**
     * Fourteen groups indexed by entry type; the group number alone decides which class readAll
     * builds for each entry.
     */
    private GameDataItem[][] list;
    private short x;
    private short y;
    private short z;
    /**
     * Maps resource id strings to AudioPlayer instances; stopMusic stops and closes each player it
     * holds and then clears it.
     */
    private HashMap keyMap;
    /**
     * Six header indices, read before subCounts; their index values also join the list of
     * animation ids to load.
     */
    private ShortIndex[] classCounts;
    private ShortIndex[] subCounts;
    private AnimationBundle animation;

    public GameData() {
        this.keyMap = new HashMap();
        this.classCounts = new ShortIndex[6];
        this.subCounts = new ShortIndex[3];
    }

    /**
     * File layout: a version int, six and then three ShortIndex headers, start x, y and z shorts,
     * and then for each group a short count followed by that many entries.
     */
    private void readAll(DataInputStream input) throws IOException {
        this.version = input.readInt();

        short topY;
        int midX;
        for (topY = 0; topY < this.classCounts.length; ++topY) {
            this.classCounts[topY] = new ShortIndex();
            this.classCounts[topY].readFrom(input);
        }

        for (topY = 0; topY < this.subCounts.length; ++topY) {
            this.subCounts[topY] = new ShortIndex();
            this.subCounts[topY].readFrom(input);
        }

        this.x = input.readShort();
        this.y = input.readShort();
        this.z = input.readShort();

        // each of the 14 groups holds entries of one fixed type
        for (topY = 0; topY < 14; ++topY) {
            // The count is a signed short, so each group holds at most 32767 entries.
            short count = input.readShort();
            this.list[topY] = new GameDataItem[count];

            for (midX = 0; midX < count; ++midX) {
                GameDataItem[] group = this.list[topY];
                Object item = null;
                switch (topY) {
                    case 0:
                        item = new TaskEntry();
                        break;
                    case 1:
                        item = new SystemVariable(this);
                        break;
                    case 2:
                        item = new TextRef();
                        break;
                    case 3:
                        item = new MessageEntry();
                        break;
                    case 4:
                        item = new SceneEntry();
                        break;
                    case 5:
                        item = new EventEntry(this);
                        break;
                    case 6:
                        item = new EffectEntry(this);
                        break;
                    case 7:
                        item = new IndexTable();
                        break;
                    case 8:
                        item = new ConditionData();
                        break;
                    case 9:
                        item = new ActionSet(this);
                        break;
                    case 10:
                        item = new TableEntry();
                        break;
                    case 11:
                        item = new StringEntry();
                        break;
                    case 12:
                        item = new HealthBar();
                        break;
                    case 13:
                        item = new ShortIndex();
                        break;
                    default:
                        throw new IllegalArgumentException("gamedataFactory : type error!");
                }

                group[midX] = (GameDataItem) item;
                // Each item reads only its own fields, leaving the stream at the start of the next
                // item.
                this.list[topY][midX].readFrom(input);
            }
        }

        // Group 13 holds ShortIndex items; their indices, together with the header indices, become
        // the animation ids to load.
        int[] ids = this.collectIds(this.list[13]);
        this.animation.load("scene/gamedata/", ids);
    }

    /**
     * Builds a list of distinct ids in first-seen order: group items first, then the six class
     * headers, then the three sub headers. Group indices 4, 2, 4 and a header index of 2 give {4,
     * 2}.
     */
    private int[] collectIds(GameDataItem[] list) {
        int index = 0;
        List categoryIds = new ArrayList();

        int i;
        int categoryId;
        for (i = 0; i < list.length; ++i) {
            categoryId = ((ShortIndex) list[i]).getIndex();
            if (!categoryIds.contains(categoryId)) {
                categoryIds.add(categoryId);
            }
        }

        for (i = 0; i < this.classCounts.length; ++i) {
            categoryId = this.classCounts[i].getIndex();
            if (!categoryIds.contains(categoryId)) {
                categoryIds.add(categoryId);
            }
        }

        for (i = 0; i < this.subCounts.length; ++i) {
            categoryId = this.subCounts[i].getIndex();
            if (!categoryIds.contains(categoryId)) {
                categoryIds.add(categoryId);
            }
        }

        int[] headerIds = new int[categoryIds.size()];

        while (index < headerIds.length) {
            headerIds[index] = (Integer) categoryIds.get(index);
            ++index;
        }

        return headerIds;
    }

    public final ShortIndex getClassCount(int adventureId) {
        return this.classCounts[adventureId];
    }

    @Override
    public final void update() {
        // A fresh array is made on every call, so groups from an earlier load are dropped rather
        // than merged.
        this.list = new GameDataItem[14][];

        try {
            InputStream inputStream = Assets.openStream("scene/gamedata/gamedata.bin");
            DataInputStream input = new DataInputStream(inputStream);
            try {
                this.readAll(input);
            } finally {
                input.close();
                inputStream.close();
            }
        } catch (Exception e) {
            System.out.println("error: " + "scene/gamedata/gamedata.bin" + " load failed!");
        }

        super.dispatch(this);
    }

    @Override
    public final void onEvent(Object context) {
        if (context instanceof AnimationPool) {
            // The pack must be created before update runs, since readAll loads the collected ids
            // into it.
            this.animation = ((AnimationPool) context).newPack("scene/gamedata/animation.bin");
        }

    }

    public final AnimationBundle getAnimation() {
        return this.animation;
    }

    public final ShortIndex getSubCount(int adventureId) {
        return this.subCounts[adventureId];
    }

    public final int getVersion() {
        return this.version;
    }

    public final GameDataItem[] getList11() {
        return this.list[11];
    }

    @Override
    public final void dispose() {
        // The null checks let dispose run after a failed load or when nothing was loaded.
        for (int i = 0; this.list != null && i < 14; ++i) {
            for (int j = 0; this.list[i] != null && j < this.list[i].length; ++j) {
                this.list[i][j] = null;
            }

            this.list[i] = null;
        }

        this.list = null;
        this.stopMusic();
        this.keyMap = null;
    }

    public final GameDataItem[] getList0() {
        return this.list[0];
    }

    public final GameDataItem[] getList4() {
        return this.list[4];
    }

    public final GameDataItem[] getList5() {
        return this.list[5];
    }

    public final GameDataItem[] getList6() {
        return this.list[6];
    }

    public final GameDataItem[] getList8() {
        return this.list[8];
    }

    public final GameDataItem[] getList9() {
        return this.list[9];
    }

    public final GameDataItem[] getList1() {
        return this.list[1];
    }

    public final GameDataItem[] getList2() {
        return this.list[2];
    }

    public final GameDataItem[] getList3() {
        return this.list[3];
    }

    public final GameDataItem[] getList12() {
        return this.list[12];
    }

    public final SystemVariable getSystemVariate(int variableId) {
        // Variable ids are direct indices into group 1, so an id past the group's size throws.
        return (SystemVariable) this.list[1][variableId];
    }

    public final TaskEntry getTask(int taskIndex) {
        return (TaskEntry) this.list[0][taskIndex];
    }

    public final short getStartX() {
        return this.x;
    }

    public final short getStartY() {
        return this.y;
    }

    public final short getStartZ() {
        return this.z;
    }

    public final HashMap getKeyMap() {
        return this.keyMap;
    }

    public final void stopMusic() {
        // Each player is stopped and then closed; the map is cleared only if every call succeeds,
        // because an exception skips the clear and is only printed.
        if (this.keyMap != null) {
            try {
                Iterator keys = this.keyMap.keySet().iterator();

                while (keys.hasNext()) {
                    String resId = (String) keys.next();
                    AudioPlayer p = (AudioPlayer) this.keyMap.get(resId);
                    p.stop();
                    p.close();
                }

                this.keyMap.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
