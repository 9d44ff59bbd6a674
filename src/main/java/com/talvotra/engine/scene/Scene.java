/*
 * Holds the scene-wide data read from scene/scene.bin: the start stage, view mode, tile size, and
 * per-layer tile and flag arrays. It also holds the engine modules handed to it through onEvent,
 * and passes stage loading to its own SceneManager. update reads the file, sizes the shared sprite
 * array from the header's first byte, then dispatches itself. Receiving an AnimationPool makes it
 * create the animation bundle and dispatch that in turn. enterStage and clearScene go through the
 * manager, whose stage loading uses the map manager and script runner. createActor needs an actor
 * factory set beforehand.
 */
package com.talvotra.engine.scene;

import com.talvotra.engine.animator.LoadListener;
import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.ai.tree.AiScriptManager;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.AnimationPool;
import com.talvotra.engine.map.MapManager;
import com.talvotra.engine.particle.ParticleManager;
import com.talvotra.engine.path.PathLoader;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.actor.ActorFactory;
import com.talvotra.engine.trigger.script.ScriptRunner;
import com.talvotra.platform.render.Assets;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Scene
    extends AiBehavior {

    // 场景管理器
    private SceneManager    manager;

    // 新游戏的起始舞台
    private short           startStage;
    // 视图模式
    private byte            viewMode;

    // 格子尺寸
    private short           tileSize;

    // 图层数
    private byte            depth;

    // 当前舞台
    private SpriteManager   stage;

    // 所在舞台的索引
    private int             stageIndex;

    // AI脚本管理器
    private AiScriptManager aiScriptManager;

    // 地图管理器
    private MapManager      mapManager;

    // 路径加载器
    private PathLoader      pathLoader;

    // 触发器管理器
    private ScriptRunner    scriptRunner;

    // 动画加载器
    private AnimationPool   loader;

    // 粒子系统
    private ParticleManager particleManager;

    // 场景用到的动画包
    private AnimationBundle animation;

    // 角色工厂
    private ActorFactory    actorFactory;

    // 图块数组
    private short[][][]     tiles;

    // 图层标记
    private boolean[][]     flags;

    /**
     * Each Scene builds exactly one SceneManager, which keeps a back reference to this scene.
     * getManager returns that instance until dispose sets it to null.
     */
    public Scene() {
        manager = new SceneManager(this);
    }

    /**
     * 读取图层数据
     * 
     * @param r 场景文件流
     */
    private void readLayers(DataInputStream r)
                                              throws IOException {
        // The layer block holds a short layer count, then for each layer a short cell count. Each
        // cell has a boolean flag, a byte tile count and that many shorts. For example, a cell
        // stored as true, 2, 7, 9 gives flags[i][j] = true and tiles[i][j] = {7, 9}, so cells may
        // hold different numbers of tiles.
        int dc = r.readShort();
        // 分配图层数据空间
        tiles = new short[dc][][];
        flags = new boolean[dc][];
        for (int i = 0; i < dc; i++) {
            // 分配图层中格子的数量
            int tc = r.readShort();
            tiles[i] = new short[tc][];
            flags[i] = new boolean[tc];
            for (int j = 0; j < tc; j++) {
                flags[i][j] = r.readBoolean();
                int a = r.readByte();
                // 分配格子实际的图块数量
                tiles[i][j] = new short[a];
                for (int k = 0; k < a; k++) {
                    tiles[i][j][k] = r.readShort();
                }
            }
        }
    }

    /**
     * 启动场景进入流程
     * 
     * @param index 舞台索引
     * @return 当前舞台
     */
    public final SpriteManager enterStage(int index,
        LoadListener an, float p) {
        stage = manager.enterStage(index, an, p);
        // The index is recorded even when the manager returns null after a failed load.
        stageIndex = index;
        return stage;
    }

    /**
     * 加载场景基本数据和图层数据.
     */
    @Override
    public final void update() {
        try {
            String f = "scene/scene.bin";

            // 读取场景基本数据
            InputStream i = Assets.open(f);
            DataInputStream r = new DataInputStream(i);

            // The header is read in a fixed order: a byte sprite count, a short start stage, a
            // byte view mode, a byte depth, a short tile size, and then the layer block.
            int ok = r.readByte();
            startStage = r.readShort();
            viewMode = r.readByte();
            depth = r.readByte();
            tileSize = r.readShort();
            // 读取图层数据
            readLayers(r);
            // The first header byte sets the length of the shared PlayerActor array that readSave,
            // writeSave and clear all loop over. Save records store no actor count, so they rely
            // on this length staying the same.
            SpriteManager.setSharedSprites(new PlayerActor[ok]);

            r.close();
        } catch (Exception e) {
            // A read failure is only printed. Fields read before it keep their values, and the
            // rest keep whatever they held before.
            System.out.println("scene/scene.bin" + " load failed!");
        }

        // This runs after the try block whether or not the file loaded.
        super.dispatch(this);
    }

    /**
     * 设置Actor工厂方法.
     * 
     * @param factory Actor工厂
     */
    public final void setActorFactory(ActorFactory factory) {
        actorFactory = factory;
    }

    /**
     * 接收已加载的依赖模块.
     */
    @Override
    public final void onEvent(Object object) {
        // Modules are told apart by runtime type, and an object that matches none of the branches
        // is ignored.
        if (object instanceof AiScriptManager) {
            aiScriptManager = (AiScriptManager) object;
        }
        else if (object instanceof MapManager) {
            mapManager = (MapManager) object;
        }
        else if (object instanceof PathLoader) {
            pathLoader = (PathLoader) object;
        }
        else if (object instanceof ScriptRunner) {
            scriptRunner = (ScriptRunner) object;
        }
        else if (object instanceof ParticleManager) {
            particleManager = (ParticleManager) object;
        }
        else if (object instanceof AnimationPool) {
            loader = (AnimationPool) object;
            // The animation bundle can only be created once the AnimationPool has arrived.
            animation = loader.newPack("animation/animation.bin");
            super.dispatch(animation);
        }
    }

    /**
     * 获取指定图层的图块数据
     * 
     * @param i 图层索引
     * @return 图块数组
     */
    public final short[][] getLayerTiles(int i) {
        // Returns the scene's own array, not a copy, so changes made by the caller affect the
        // scene data directly.
        return tiles[i];
    }
    
    /**
     * 通知SceneManager清除当前关卡.
     */
    public final void clearScene() {
        manager.clear();
    }

    /**
     * 获取指定图层的标记数据
     * 
     * @param i 图层索引
     * @return 标记数组
     */
    public final boolean[] getLayerFlags(int i) {
        return flags[i];
    }

    /**
     * 根据Actor工厂方法，以索引i来创建一个Actor.
     * 
     * @param i 索引
     * @return 一个Actor的实例
     */
    public final Actor createActor(int i) {
        // Fails at once when setActorFactory has not been called. readSave reaches this to rebuild
        // actors missing from the shared array.
        if (actorFactory == null) {
            throw new NullPointerException("error: 未设置ActorFactory!");
        }
        return actorFactory.create(this, i);
    }
    
    /**
     * 获取唯一的SceneManager实例
     * 
     * @return SceneManager
     */
    public final SceneManager getManager() {
        return manager;
    }
    
    public final int getStageIndex() {
        return stageIndex;
    }

    /**
     * 获取新游戏的起始舞台
     * 
     * @return short 舞台索引
     */
    public final short getStartStage() {
        return startStage;
    }

    /**
     * 获取视图模式
     * 
     * @return byte 视图模式
     */
    public final byte getViewMode() {
        return viewMode;
    }
    
    public final MapManager getMapManager() {
        return mapManager;
    }
    
    public final PathLoader getPathLoader() {
        return pathLoader;
    }

    public final ParticleManager getParticleManager() {
        return particleManager;
    }
    
    public final AiScriptManager getAiScriptManager() {
        return aiScriptManager;
    }
    
    public final ScriptRunner getScriptRunner() {
        return scriptRunner;
    }

    public final AnimationBundle getAnimation() {
        return animation;
    }
    
    @Override
    public final void dispose() {
        // After this, manager is null, so a later call that goes through it, such as enterStage or
        // clearScene, throws.
        actorFactory = null;
        manager.dispose();
        manager = null;
    }
}
