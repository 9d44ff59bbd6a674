/*
 * Starts particle effects through the particle manager obtained from getModule(9). computeValue
 * takes the two effect parameters either as raw values or from customData slots of the related
 * actor, finds an optional bound owner, and passes bit 0 of flags on to spawnEffect. Mode 0 starts
 * one effect for the acting actor and, when bit 1 is set, calls applyOperation on a target with
 * the returned id. Modes 1 and 2 walk the live particles and, for each one whose anchor is on the
 * actor's team (mode 1) or not on it (mode 2), reset it and start a new effect at its position.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.particle.Particle;
import com.talvotra.engine.particle.ParticleManager;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * AI 节点动作：生成粒子效果（或在友方、敌方的粒子处生成）。
 *
 */
public class SpawnEffectAction extends AiTerminal implements BinaryReadable {

	/** 触发模式（0=对目标标志操作，1=对友方，2=对敌方） */
	private byte triggerMode;
	/** 范围类型（0=固定数值，1=自定义属性） */
	private byte rangeType;
	/** 序列参数/属性 A */
	private short paramA;
	/** 序列参数/属性 B */
	private short paramB;
	/** 绑定精灵名索引 */
	private short rangeIndex;
	/** 触发标志掩码 */
	private short flags;
	/** 目标精灵名索引 */
	private short targetIndex;
	/** 标志操作参数（操作符） */
	private byte effectValue;
	/** 标志操作值 */
	private short duration;
	/** 附加参数 */
	private byte extra;

	/** 粒子管理器引用 */
	private ParticleManager particles = (ParticleManager) EngineFacade
			.getInstance().getModule(9);

	/**
	 * 根据 rangeType 计算并触发粒子序列或自定义粒子序列。
	 *
	 * @param related 关联精灵
	 * @param x       效果绘制 X
	 * @param y       效果绘制 Y
	 * @return 粒子序列索引
	 */
	private int computeValue(Actor related, int x, int y) {
		// An unknown rangeType starts nothing and returns 0.
		int result = 0;
		Actor owner = null;
		// A rangeIndex of -1 means no bound owner, and null is passed on.
		if (rangeIndex != -1)
			owner = findUnit(related, rangeIndex);
		switch (rangeType) {
			case 0:
				// 直接用数值作为序列参数
				result = particles.spawnEffect(paramA, paramB,
						x, y, related, owner,
						hasFlag(0x01), false);
				break;
			case 1:
				// 从精灵自定义属性取序列参数
				result = particles.spawnEffect(related.customData[paramA],
						related.customData[paramB],
						x, y, related, owner,
						hasFlag(0x01), false);
				break;
		}
		return result;
	}

	/** 判断指定触发标志位是否被设置 */
	private boolean hasFlag(int mask) {
		return (flags & mask) != 0;
	}

	@Override
	public final int run(Actor actor) {
		switch (triggerMode) {
			case 0:
				// 触发指定精灵
				int playId = computeValue(actor, Integer.MIN_VALUE, Integer.MIN_VALUE);
				// 若标志位 bit1 置位，对目标精灵执行操作
				if (hasFlag(0x02)) {
					Actor target = findUnit(actor, targetIndex);
					// The id returned by computeValue is handed to applyOperation together with
					// the operator byte, the short value and the extra byte.
					applyOperation(target, effectValue, duration, playId, extra);
				}
				break;
			default:
				// 遍历所有粒子，对满足范围条件的粒子执行触发
				byte judge = triggerMode;
				ArrayList list = (ArrayList) particles.getParticles();
				for (Iterator iter = list.iterator(); iter.hasNext();) {
					Particle sprite = (Particle) iter.next();
					// Dead particles are skipped before their anchor is read.
					if (!sprite.isAlive()) {
						continue;
					}
					Actor owner = sprite.getAnchor();
					switch (judge) {
						case 1:
							// 仅触发友方粒子
							if (actor.sameTeam(owner)) {
								// 重置粒子并计算其效果
								sprite.reset(false);
								computeValue(owner, sprite.getX(), sprite.getY());
							}
							break;
						case 2:
							// 仅触发敌方粒子
							if (!actor.sameTeam(owner)) {
								// 重置粒子并计算其效果
								sprite.reset(false);
								computeValue(owner, sprite.getX(), sprite.getY());
							}
							break;
					}
				}
				break;
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Stream order must match these reads exactly: two bytes, five shorts, a byte, a short and
		// a byte, 16 bytes in all.
		triggerMode = dis.readByte();
		rangeType = dis.readByte();
		paramA = dis.readShort();
		paramB = dis.readShort();
		rangeIndex = dis.readShort();
		flags = dis.readShort();
		targetIndex = dis.readShort();
		effectValue = dis.readByte();
		duration = dis.readShort();
		extra = dis.readByte();
	}
}
