/*
 * Keeps one slot per sprite sheet that maps can use, loading and freeing sheets as maps change.
 * update sizes the slot array from map/map.bin, so it must run before loadMap. loadMap reads a map
 * and collects the sheet indices its tiles and frame layers name. It then frees sheets outside
 * that set and loads the ones still missing.
 */
package com.talvotra.engine.map;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.sprite.SpriteFrame;
import com.talvotra.engine.sprite.SpriteSheet;
import com.talvotra.platform.render.Assets;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** 地图管理类 */
public final class MapManager extends AiBehavior {

    private SpriteSheet[] tiles;

    /**
     * 收集地图及其帧数据中引用的所有图集索引
     */
    private static List collectTileIndices(TileMap map) {
        List list = new ArrayList();
        short[] tileData = map.getTileData();
        // Tile data holds three shorts per tile, the first being the sheet index; 9 shorts give 3
        // tiles with indices at 0, 3 and 6.
        int totalTiles = tileData.length / 3;
        
        for (int i = 0; i < totalTiles; i++) {
            short tileIndex = tileData[i * 3];
            // -1 marks a tile with no sheet; the contains check keeps each index once.
            if (tileIndex != -1 && !list.contains((int) tileIndex)) {
                list.add(Integer.valueOf(tileIndex));
            }
        }
        
        Frame[] frames = map.getFrames();
        for (int i = 0; i < frames.length; i++) {
            SpriteFrame[] layers = frames[i].getLayers();
            for (int j = 0; j < layers.length; j++) {
                int idx = layers[j].getSheetIndex();
                if (!list.contains(idx)) {
                    list.add(Integer.valueOf(idx));
                }
            }
        }
        return list;
    }

    /**
     * 释放不再需要的图集
     */
    private static void releaseUnusedTiles(SpriteSheet[] tiles, List usedIndices) {
        for (int i = 0; i < tiles.length; i++) {
            // A slot is freed only if it is loaded and unused; nulling it lets a later loadMap
            // reload it.
            if (tiles[i] != null && !usedIndices.contains(Integer.valueOf(i))) {
                tiles[i].release();
                tiles[i] = null;
            }
        }
    }

    /** 加载地图并载入其所需的图集 */
    public final TileMap loadMap(int mapIndex) throws IOException {
        TileMap map = new TileMap(this.tiles);
        map.load("map/" + mapIndex + ".map");
        List usedIndices = collectTileIndices(map);
        // Freeing first leaves in place any sheet the new map shares with the old one.
        releaseUnusedTiles(this.tiles, usedIndices);
        int count = usedIndices.size();

        for (int i = 0; i < count; i++) {
            int tileIdx = (Integer) usedIndices.get(i);
            // Only empty slots are loaded, so kept sheets are reused.
            if (this.tiles[tileIdx] == null) {
                this.tiles[tileIdx] = SpriteSheet.load("map/", tileIdx + ".m");
            }
        }
        usedIndices.clear();
        return map;
    }

    /**
     * 读取地图配置文件，按其中的数量分配图集数组
     */
    @Override
    public final void update() {
        try {
            InputStream in = Assets.open("map/map.bin");
            DataInputStream dis = new DataInputStream(in);
            short count = dis.readShort();
            // The first short is the slot count; the second is read and ignored.
            dis.readShort();
            dis.close();
            this.tiles = new SpriteSheet[count];
        } catch (Exception _ex) {
            // On failure tiles keeps its previous value.
            System.out.println("map/map.bin" + " load failed!");
        }
        // Dispatch runs whether or not the read succeeded.
        super.dispatch(this);
    }

    /**
     * 设置上下文（空实现）
     */
    @Override
    public final void onEvent(Object obj) {
    }

    /**
     * 释放所有已加载的图集
     */
    public final void releaseTiles() {
        for (int i = 0; i < this.tiles.length; i++) {
            if (this.tiles[i] != null) {
                this.tiles[i].release();
                this.tiles[i] = null;
            }
        }
    }

    /**
     * 释放资源，包括图集数组和地图数据
     */
    @Override
    public final void dispose() {
        releaseTiles();
        // After this, update must run again before loadMap or releaseTiles.
        this.tiles = null;
        TileMap.reset();
    }
}
