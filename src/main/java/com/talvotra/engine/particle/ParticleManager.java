/*
 * Loads every particle set from one binary asset and runs a reusable pool of Particle objects
 * spawned from their effects. spawnEffect picks an effect and an origin, then fills free pool
 * slots or appends new particles, one per emitter. updateParticles and renderParticles walk the
 * pool each tick and skip dead entries. The animation bundle must arrive through onEvent before
 * the first spawn, since new particles are built from it. Stopping marks particles dead so their
 * slots can be reused, while clearing and disposing release them.
 */
package com.talvotra.engine.particle;

import com.talvotra.geometry.Rect2;
import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.actor.Actor;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.RenderTarget;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

// 粒子管理器类，负责粒子效果的生成、更新和渲染
public class ParticleManager extends AiBehavior {

    private ParticleSet[] sets;                                     // 粒子集合数组
    /**
     * Dead particles stay here as free slots; only clearParticles and dispose remove them.
     */
    private ArrayList particles = new ArrayList();                   // 当前活动粒子列表
    private AnimationBundle map;                                     // 动画资源包

    // 内部方法，在指定位置生成粒子效果
    private int spawnEffectParticles(ParticleEffect effect, Actor anchor, Actor target, int x, int y, boolean attached) {
        boolean poolExhausted = false;
        Emitter[] emitters = effect.getEmitters();
        for (int i = 0; i < emitters.length; i++) {
            Particle p = null;
            if (!poolExhausted) {
                // 从当前发射器序号处起查找空闲粒子，找不到则此后都新建
                int slot = i;
                while (slot < particles.size() && ((Particle)particles.get(slot)).isAlive()) {
                    slot++;
                }
                if (slot < particles.size()) {
                    p = (Particle)particles.get(slot);
                } else {
                    poolExhausted = true;
                }
            }
            if (poolExhausted) {
                p = new Particle(this.map);
                particles.add(p);
            }
            p.init((short)x, (short)y, emitters[i], anchor, target, attached);
        }
        // Reports one particle per emitter, whether reused or new.
        return emitters.length;
    }

	/**
	 * 在指定位置生成粒子效果
	 * @param setIndex 效果集合索引
	 * @param effectIndex 效果索引
	 * @param x X坐标（自动计算模式下若为INT_MIN则取角色中心）
	 * @param y Y坐标（自动计算模式下若为INT_MIN则取角色中心）
	 * @param anchor 锚点角色
	 * @param target 目标角色
	 * @param attached 是否叠加锚点角色的攻击属性
	 * @param explicitPosition true=使用显式坐标, false=依据角色当前帧计算
	 */
	public final int spawnEffect(int setIndex, int effectIndex, int x, int y, Actor anchor, Actor target, boolean attached, boolean explicitPosition) {
		ParticleEffect effect = this.sets[setIndex].getEffect(effectIndex);
		if (explicitPosition) {
			return this.spawnEffectParticles(effect, anchor, target, x, y, attached);
		} else {
			// Without explicit coordinates, nothing spawns and 0 is returned unless the anchor's
			// current frame has media and a non-empty rectangle.
			Frame frame = anchor.currentFrame();
			if (frame.hasMediaData()) {
				Rect2 rect = anchor.rectOf(frame);
				if (!rect.isEmpty()) {
					int px, py;
					// Either coordinate being Integer.MIN_VALUE replaces both with the rectangle
					// centre: left 10 and width 21 give x 20.
					if (x == Integer.MIN_VALUE || y == Integer.MIN_VALUE) {
						px = rect.left + (rect.width >> 1);
						py = rect.top + (rect.height >> 1);
					} else {
						px = x;
						py = y;
					}
					return this.spawnEffectParticles(effect, anchor, target, (short) px, (short) py, attached);
				}
			}
		}
		return 0;
	}

	/** 初始化粒子管理器，从文件加载粒子配置 */
	@Override
	public final void update() {
		try {
			// The file holds a set count, then each set's data read from the same stream in order.
			InputStream input = Assets.open("scene/particle/particle.bin");
			DataInputStream dis = new DataInputStream(input);
			int n = dis.readInt();
			this.sets = new ParticleSet[n];
			for (int i = 0; i < n; i++) {
                this.sets[i] = new ParticleSet(this);
                this.sets[i].load(dis);
            }
			dis.close(); input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.dispatch(this);
	}

	/** 设置动画资源包上下文 */
	@Override
	public final void onEvent(Object context) {
		if (context instanceof AnimationBundle) {
			this.map = (AnimationBundle)context;
		}
	}

	/**
	 * 停止指定角色尚未开始的粒子效果
	 * @param anchorOwner 锚点角色
	 */
	public final void stopParticlesFor(Actor anchorOwner) {
		int size = this.particles.size();
		for (int i = 0; i < size; i++) {
			Particle p = (Particle)this.particles.get(i);
			// Only particles still waiting out their delay are stopped; ones already moving carry
			// on.
			if (p.getAnchor() == anchorOwner && p.isAlive() && p.isTimerRunning()) {
				p.reset(false);
			}
		}
	}

	/**
	 * 更新所有活动粒子的状态
	 * @param spriteManager 精灵管理器
	 */
	public final void updateParticles(SpriteManager spriteManager) {
		// The size is read once, so any particle appended during this loop waits for the next
		// call.
		int size = this.particles.size();
		for (int i = 0; i < size; i++) {
			Particle p = (Particle)this.particles.get(i);
			if (p.isAlive()) {
				p.update(spriteManager, this.particles);
			}
		}
	}

	/**
	 * 渲染位于指定区域内的活动粒子
	 * @param renderTarget 渲染目标
	 * @param camX 摄像机X偏移
	 * @param camY 摄像机Y偏移
	 * @param minX 区域左上角X
	 * @param minY 区域左上角Y
	 * @param maxX 区域宽度
	 * @param maxY 区域高度
	 */
	public final void renderParticles(RenderTarget renderTarget, int camX, int camY, int minX, int minY, int maxX, int maxY) {
		int size = this.particles.size();
		for (int i = 0; i < size; i++) {
			Particle p = (Particle)this.particles.get(i);
			// Only the particle's position is tested, with minX and minY as the origin and maxX
			// and maxY as width and height.
			if (p.isAlive() && p.collidesWith(minX, minY, maxX, maxY)) {
				p.render(renderTarget, camX, camY);
			}
		}
	}

	/** 重置所有已生成粒子 */
	public final void stopParticles() {
		int size = this.particles.size();
		for (int i = 0; i < size; i++) {
			Particle p = (Particle)this.particles.get(i);
			// Marking particles dead instead of removing them keeps the objects for later spawns.
			if (p.isAlive()) { p.reset(false); }
		}
	}

	/** 获取粒子池 */
	public final ArrayList getParticles() {
		return this.particles;
	}

	/** 清空所有粒子 */
	public final void clearParticles() {
		for (int i = 0; i < this.particles.size(); i++) {
			Particle p = (Particle)this.particles.get(i);
			// Disposed particles have released their player and cannot be reused, so the list is
			// emptied.
			p.dispose();
		}
		this.particles.clear();
	}

	/** 释放所有资源 */
	@Override
	public final void dispose() {
		for (int i = 0; i < this.sets.length; i++) {
			this.sets[i].dispose(); this.sets[i] = null;
		}
		this.sets = null;
		for (int i = 0; i < this.particles.size(); i++) {
			Particle p = (Particle)this.particles.get(i);
			p.dispose();
		}
		// The manager cannot spawn or update after this, since both the sets and the list are
		// gone.
		this.particles.clear(); this.particles = null;
	}
}
