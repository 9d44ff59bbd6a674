/*
 * Reads a spawn rule and uses it to start a particle effect at a given point. The rule names a
 * set, an effect, an optional target number and an attach flag. spawn looks up the target among
 * the map's sprites and passes everything to the manager.
 */
package com.talvotra.engine.particle;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * 实现BinaryReadable接口，用于在指定位置生成粒子效果
 * 可锁定指定编号的角色作为目标
 */
public final class ParticleTrigger implements BinaryReadable {
    
    /** 粒子管理器引用 */
    private ParticleManager pmgr;
    
    /** 粒子集合索引 */
    private short setIndex;
    
    /** 效果索引 */
    private short effectIndex;
    
    /** 锁定目标编号，-1表示无 */
    private short lockTarget;
    
    /** 是否叠加锚点角色的攻击属性 */
    private boolean attached;

    /**
     * 构造方法，传入粒子管理器
     */
    public ParticleTrigger(ParticleManager particleManager) {
        this.pmgr = particleManager;
    }

    /**
     * 在指定位置生成粒子效果
     * <p>根据锁定目标编号查找角色，并调用spawnEffect方法生成粒子</p>
     */
    public final void spawn(Actor actor, int x, int y) {
        Actor target = null;
        short targetIndex = this.lockTarget;
        // The search stops at the first actor whose baseInfo[10] equals the number; if none
        // matches, target stays null.
        if (targetIndex != -1) {
            Iterator iter = actor.getMap().getSpriteList().iterator();
            while (iter.hasNext()) {
                Actor a = (Actor) iter.next();
                if (a.baseInfo[10] == targetIndex) {
                    target = a;
                    break;
                }
            }
        }
        this.pmgr.spawnEffect(this.setIndex, this.effectIndex, x, y, actor, target, this.attached, true);
    }

    /**
     * 从数据流中加载触发器配置
     * <p>读取叠加标志、集合与效果索引和锁定目标信息</p>
     */
    @Override
    public final void load(DataInputStream dataInputStream) throws IOException {
        this.attached = dataInputStream.readBoolean();
        this.setIndex = dataInputStream.readShort();
        this.effectIndex = dataInputStream.readShort();
        // The stored value is shifted down by one, so 0 becomes -1, meaning no target. A stored 5
        // becomes 4 and matches an actor whose baseInfo[10] is 4.
        this.lockTarget = (short)(dataInputStream.readShort() - 1);
    }
}
