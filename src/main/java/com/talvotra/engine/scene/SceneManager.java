/*
 * Loads stages, reads and writes save records, and keeps per-stage data that outlives a stage.
 * enterStage hands the stage id and a progress range to a queue holding three steps, added as
 * unload, load, then apply. These steps share the package-visible currentStage field. savedData
 * maps packed int keys (stage index, type and a 24-bit index) to int arrays: putData fills it,
 * applyVars pushes matching entries into the new stage, and the game save writes and reads it.
 * Records are chosen by a type string: "rec" for the game state and "ssv" for the flag-0 variables
 * only.
 */
package com.talvotra.engine.scene;

import com.talvotra.engine.animator.LoadListener;
import com.talvotra.engine.animator.LoadSequence;
import com.talvotra.engine.animator.LoadStep;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.trigger.script.TriggerGroup;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RecordStorage;
import com.talvotra.ui.util.MathUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class SceneManager
    implements Releasable {

    // 所属场景
    private Scene                    scene;

    // 当前舞台的索引
    private int                      sceneId;

    // 卸载场景 步骤
    private LoadStep                 unloadAction;
    // 加载场景 步骤
    private LoadStep                 loadAction;
    // 应用场景 步骤
    private LoadStep                 applyAction;

    // 当前场景实例
    SpriteManager                    currentStage;

    // 加载步骤列表
    private LoadSequence             actionQueue;

    // 持久化的数据
    // bit24~bit29->舞台索引
    // bit30~bit31->数据类型
    // bit0~bit23->数据内容（根据数据类型具体分类）
    private HashMap                  savedData;

    protected SceneManager(Scene scene) {
        this.scene = scene;
        // 初始化存储数据
        savedData = new HashMap();
        // 初始化进程队列
        actionQueue = new LoadSequence();

        // 初始化场景加载步骤
        unloadAction = new UnloadSceneAction(this);
        loadAction = new LoadSceneAction(this);
        applyAction = new ApplyVarsAction(this);
        
        // The order matters. The unload step disposes the old stage before the load step
        // overwrites currentStage, and applyVars reads currentStage, which only the load step
        // sets.
        actionQueue.add(unloadAction);
        actionQueue.add(loadAction);
        actionQueue.add(applyAction);
    }

    /**
     * 加载场景
     * 
     * @param a 加载监听者
     * @param start 开始进度
     * @param end 结束进度
     * @return 成功则返回当前的SpriteManager实例，否则返回空
     */
    final SpriteManager loadStage(
        LoadListener a, float start, float end, int id) {

        // 记录场景索引
        sceneId = id;

        // The range is split into three equal parts and start is advanced before any work, so the
        // three reports mark each part's end. Tracing 0 to 98: offset is about 32.67, and the
        // reports are 32, 65 and 98.
        float offset = (end - start) / 3f;
        start += offset;

        SpriteManager stage = null;

        try {
            // 加载地图
            TileMap tileMap = scene.getMapManager().loadMap(sceneId);
            // 更新进度
            a.setProgress((int) start);
            start += offset;

            // 加载触发器脚本
            TriggerGroup[] overlays = scene.getScriptRunner().loadGroups(
                    "scene/script/" + sceneId + ".script");
            // 更新进度
            a.setProgress((int) start);
            start += offset;

            // 创建SpriteManager
            stage = new TransitionScene(scene, this);
            stage.setTileMap(tileMap);
            stage.setOverlays(overlays);

            // 加载场景文件
            stage.load("scene/" + sceneId + ".scene");

            // 更新进度
            a.setProgress((int) start);

        } catch (Exception e) {
            e.printStackTrace();
            // On failure null is returned and becomes currentStage, so callers of enterStage need
            // to check the result.
            stage = null;
        }

        return stage;
    }
    
    /**
     * 读取存档
     */
    private void readSave(DataInputStream r)
            throws IOException {
        GameData gd = (GameData) EngineFacade
                .getInstance().getModule(4);

        // 存档时间（ms）
        r.readLong();
        // 存档时间游戏秒数
        EngineFacade.getInstance().playTime = r.readInt();

        // 场景索引
        sceneId = r.readInt();
        SpriteManager.setSharedFocusIndex(r.readShort());
        // The number of actor records is not in the file. It comes from the shared array's length,
        // which scene.bin sets, so the writer and the reader must agree on it.
        PlayerActor[] shapes = SpriteManager.getSharedSprites();

        // 角色数量
        for (int i = 0; i < shapes.length; i++) {
            // 读取baseInfo
            short[] baseInfo = MathUtil.readShorts(r);
            // 读取properties
            int[] properties = MathUtil.readInts(r);
            // 读取customData
            int[] customData = MathUtil.readInts(r);

            // An empty slot is filled by asking the scene's actor factory for the type in
            // baseInfo[0]. Existing actors are reused and overwritten.
            if (shapes[i] == null) {
                short key = baseInfo[0];
                shapes[i] = (PlayerActor) scene.createActor(key);
            }

            shapes[i].setBaseArrays(baseInfo, customData);
            // properties is copied into the actor's existing array, so the saved array may not be
            // longer than it, or arraycopy throws.
            System.arraycopy(
                    properties, 0, shapes[i].properties, 0, properties.length);
        }

        // 读取任务链状态
        GameDataItem[] list = gd.getList0();
        // One short is read per task in list0, in list order, and the count is not stored.
        for (GameDataItem element : list) {
            TaskEntry task = (TaskEntry) element;
            task.setState(r.readShort());
        }

        // 读取超级局部变量
        list = gd.getList1();
        // 超级局部变量数量
        for (int i = 0, len = list.length; i < len; i++) {
            SystemVariable ssv = (SystemVariable) list[i];
            // Only variables with a non-zero flag belong to the game save. Flag-0 ones go into the
            // separate "ssv" record.
            if (ssv.getFlag() != 0) {
                ssv.setValue(r.readInt());
            }
        }

        // 读取存储的数据项
        for (int i = 0, j = r.readInt(); i < j; i++) {
            int key = r.readInt();
            int[] data = MathUtil.readInts(r);
            // 存储
            savedData.put(key, data);
        }
    }

    /**
     * 写入存档
     */
    private void writeSave(DataOutputStream w)
            throws IOException {
        GameData gd = (GameData) EngineFacade
                .getInstance().getModule(4);

        // 存档时间（ms）
        w.writeLong(System.currentTimeMillis());
        // 存档时间游戏秒数
        w.writeInt(EngineFacade.getInstance().playTime);

        // 场景索引
        w.writeInt(sceneId);
        w.writeShort(SpriteManager.getFocusIndex());

        PlayerActor[] shapes = SpriteManager.getSharedSprites();

        // 角色数量
        for (int i = 0; i < shapes.length; i++) {
            // Actor records come from currentStage rather than the shared array, so a stage must
            // be loaded when saving. The loop still runs over the shared array's length.
            PlayerActor shape = (PlayerActor) currentStage.getSprite(i);
            // 角色baseInfo
            MathUtil.writeShorts(shape.baseInfo, w);
            // 角色properties
            MathUtil.writeInts(shape.properties, w);
            // 角色customData
            MathUtil.writeInts(shape.customData, w);
        }

        // 任务链状态
        GameDataItem[] list = gd.getList0();
        for (GameDataItem aList : list) {
            TaskEntry task = (TaskEntry) aList;
            w.writeShort(task.getState());
        }

        // 超级局部变量
        list = gd.getList1();
        for (GameDataItem aList : list) {
            SystemVariable ssv = (SystemVariable) aList;
            if (ssv.getFlag() != 0) {
                ssv.writeTo(w);
            }
        }

        // 存储本地的一些用户自定义数据
        currentStage.saveActorData();
        w.writeInt(savedData.size());
        // Entries are written in HashMap iteration order. readSave does not depend on that order,
        // because it re-inserts each entry by key.
        for (Object o : savedData.keySet()) {
            int key = (Integer) o;
            int[] data = (int[]) savedData.get(key);
            w.writeInt(key);
            MathUtil.writeInts(data, w);
        }
    }

    /**
     * 读取超全局变量存档
     */
    private static void readVars(DataInputStream r)
            throws IOException {
        GameData gd = (GameData) EngineFacade
                .getInstance().getModule(4);

        // 读取超级全局变量
        GameDataItem[] list = gd.getList1();
        // 超全局变量数量
        for (int i = 0, len = list.length; i < len; i++) {
            SystemVariable ssv = (SystemVariable) list[i];
            // This is the complement of the game save: only flag-0 variables are read here, one
            // int each, in list order.
            if (ssv.getFlag() == 0) {
                ssv.setValue(r.readInt());
            }
        }

    }

    /**
     * 写入超全局变量
     */
    private static void writeVars(DataOutputStream w)
            throws IOException {
        GameData gd = (GameData) EngineFacade
                .getInstance().getModule(4);

        // 超级全局变量
        GameDataItem[] list = gd.getList1();
        for (GameDataItem aList : list) {
            SystemVariable ssv = (SystemVariable) aList;
            if (ssv.getFlag() == 0) {
                ssv.writeTo(w);
            }
        }
    }

    /**
     * 取出当前场景的索引
     * 
     * @return 场景索引
     */
    public final int getSceneId() {
        return sceneId;
    }

    /**
     * 同步加载stage场景.
     * 
     * @param stage 场景索引
     * @return SpriteManager 场景实例
     */
    protected final SpriteManager enterStage(int stage, LoadListener an, float p) {
        // The three steps share the range from p to 98, and progress is then set to 98.
        actionQueue.run(an, p, 98f, stage);
        an.setProgress(98);
        // This may be null if loadStage failed.
        return currentStage;
    }
    
    /**
     * 保存存档.
     * 
     * @param no 记录索引
     * @param type 存档类型（"rec" 游戏存档，"ssv" 超全局变量）
     */
    public final void saveSlot(int no, String type) {
        try {
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            DataOutputStream w = new DataOutputStream(bs);

            // A type other than "rec" or "ssv" writes an empty record.
            if (type.equals("rec")) {
                writeSave(w);
            }
            else if (type.equals("ssv")) {
                writeVars(w);
            }

            byte[] data = bs.toByteArray();
            // 打开对应的记录并写入存档
            RecordStorage.forExtension(type);
            RecordStorage.write(no, data, data.length);
            RecordStorage.init();

            // 关闭流
            w.close();
            bs.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储一段数据，若已存在则覆盖之.
     * 
     * @param key 索引
     * @param data 内容
     */
    public final void putData(int key, int[] data) {
        int sIndex = sceneId;

        // Bits 24 to 29 hold the stage, bits 30 to 31 the type (0 here), and bits 0 to 23 the key.
        // For example, stage 5 and key 10 give 0x0500000A. Stage indexes are kept to six bits and
        // keys to 24 bits.
        int slot = ((sIndex & 0x3F) << 24) | (0 << 30) |
                (key & 0xFFFFFF);

        // An existing entry for the same stage and key is replaced.
        savedData.put(new Integer(slot), data);
    }

    /**
     * 清除当前关卡.
     * 卸载地图、角色资源,以及粒子系统、动画资源。
     */
    public final void clear() {
        // clear does not call saveActorData and ends by emptying savedData, so per-stage data does
        // not survive it, unlike an unload through the step queue.
        scene.getMapManager().releaseTiles();
        scene.getParticleManager().clearParticles();
        scene.getAnimation().releaseAll();

        for (int i = 0; i < SpriteManager.getSharedSprites().length; i++) {
            PlayerActor shape = SpriteManager.getSharedSprites()[i];
            if (shape != null) {
                shape.dispose();
                // Emptied slots make a later readSave rebuild the actors through createActor.
                SpriteManager.getSharedSprites()[i] = null;
            }
        }

        if (currentStage != null) {
            // 释放现场部件
            currentStage.dispose();
            currentStage = null;
        }
        
        savedData.clear();
    }

    /**
     * 加载存档.
     * 
     * @param no 记录索引
     * @param type 存档类型（"rec" 游戏存档，"ssv" 超全局变量）
     */
    public final boolean loadSlot(int no, String type) {
        // 返回读取是否成功
        boolean r = false;

        try {
            // Reading happens only when the store for the extension can be selected and record no
            // exists.
            if (RecordStorage.forExtension(type) != null && RecordStorage.exists(no)) {
                byte[] data = RecordStorage.read(no);
                RecordStorage.init();

                if (data != null) {
                    ByteArrayInputStream bs = new ByteArrayInputStream(data);
                    DataInputStream reader = new DataInputStream(bs);

                    if (type.equals("rec")) {
                        readSave(reader);
                    }
                    else if (type.equals("ssv")) {
                        readVars(reader);
                    }

                    // 关闭流
                    reader.close();
                    bs.close();

                    // r becomes true only after parsing finishes. readSave applies values as it
                    // reads, so a failure part way through returns false but leaves the earlier
                    // values applied.
                    r = true;
                }
            }
        } catch (Exception e) {
            if (type.equals("rec")) {
                System.out.println("读取游戏存档出错！");
            }
            else if (type.equals("ssv")) {
                System.out.println("读取超全局变量出错！");
            }
            e.printStackTrace();
        }
        return r;
    }
    
    /**
     * 应用所有的持久化变量.
     */
    public final void applyVars() {
        // 若有自存储的持久化变量，那么读取这些变量并应用之
        for (Object o : savedData.keySet()) {
            int slot = (Integer) o;

            // The stage bits are compared with the current sceneId. For example, slot 0x0500000A
            // matches stage 5 and gives index 10.
            if (sceneId == ((slot >> 24) & 0x3f)) {
                int index = slot & 0xffffff;
                int[] data = (int[]) savedData.get(slot);

                // Only type 0 is handled, and entries of any other type are skipped.
                switch ((slot >> 30) & 0x3) {
                case 0:
                    // 应用到当前舞台
                    currentStage.setSpriteIndices(index, data);
                    break;
                }
            }
        }
    }

    /**
     * 释放资源.
     */
    @Override
    public final void dispose() {
        // Unlike clear, dispose keeps savedData and the map, particle and animation resources, and
        // shuts down the step queue. Afterwards actionQueue is null, so enterStage can no longer
        // be used.
        if (currentStage != null) {
            // 释放现场部件
            currentStage.dispose();
            currentStage = null;
        }

        for (int i = 0; i < SpriteManager.getSharedSprites().length; i++) {
            PlayerActor shape = SpriteManager.getSharedSprites()[i];
            if (shape != null) {
                shape.dispose();
                SpriteManager.getSharedSprites()[i] = null;
            }
        }
        actionQueue.dispose();
        actionQueue = null;
    }
}
