package com.talvotra.engine.a.a.action;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * 搜索精灵的匹配条件，负责从流中加载条件并判定单个精灵是否满足条件。
 *
 */
final class SpriteMatcher {

	/** 当前候选精灵的属性 A */
	protected byte sourceProp1;
	/** 当前候选精灵的名索引 */
	protected short sourceIndex1;
	/** 第一次比较操作符 */
	protected byte compareOp;
	/** 目标精灵 A 的名索引 */
	protected short targetIndex1;
	/** 目标精灵 A 的属性索引 */
	protected byte targetProp1;
	/** 目标精灵 A 的属性值 */
	protected short targetValue1;
	/** 第二次比较操作符 */
	protected byte compareOp2;
	/** 目标精灵 B 的名索引 */
	protected short targetIndex2;
	/** 目标精灵 B 的属性索引 */
	protected byte targetProp2;
	/** 目标精灵 B 的属性值 */
	protected short targetValue2;
	/** 所属的 FindSpriteAction */
	final FindSpriteAction owner;
	/** 提供 resultIndex 的节点实例 */
	private FindSpriteAction ownerTag;

	/**
	 * In FindSpriteAction both arguments are the owning node. ownerTag supplies the resultIndex
	 * used as the group filter.
	 */
	SpriteMatcher(FindSpriteAction owner, FindSpriteAction actor) {
		this.owner = owner;
		this.ownerTag = actor;
	}

	/**
	 * 在地图精灵列表中按逻辑序号查找精灵。
	 *
	 * @return 对应序号的精灵，未找到返回 null
	 */
	private static Actor findSprite(Actor actor, short index) {
		// The running actor is checked first. After that the first sprite in list order with a
		// matching baseInfo 10 wins, so duplicates resolve to the earlier one.
		if (actor.baseInfo[10] == index)
			return actor;
		else {
			// 逐一对比地图精灵逻辑序号
			for (Iterator iter = actor.getMap().getSpriteList().iterator(); iter.hasNext();) {
				actor = (Actor) iter.next();
				if (actor.baseInfo[10] == index)
					return actor;
			}
		}
		return null;
	}

	/**
	 * 从流中读取条件数据。
	 */
	public final void load(DataInputStream dis) throws IOException {
		// Each matcher takes 15 bytes, and the read order must match the data exactly.
		sourceProp1 = dis.readByte();
		sourceIndex1 = dis.readShort();
		compareOp = dis.readByte();
		targetIndex1 = dis.readShort();
		targetProp1 = dis.readByte();
		targetValue1 = dis.readShort();
		compareOp2 = dis.readByte();
		targetIndex2 = dis.readShort();
		targetProp2 = dis.readByte();
		targetValue2 = dis.readShort();
	}

	/**
	 * 判定指定精灵序号是否满足本匹配条件。
	 *
	 * @param spriteIndex 待检查的精灵在地图列表中的序号
	 * @param actor     当前正在执行 AI 的精灵
	 * @return 满足条件返回 true
	 */
	public final boolean matches(int spriteIndex, Actor actor) {
		// 取候选精灵并用分组值过滤
		Actor candidate = actor.getMap().getSprite(spriteIndex);
		// A candidate whose group in baseInfo 12 differs from resultIndex is dropped, so the
		// result is false whatever the targets are.
		if (candidate.baseInfo[12] != ownerTag.resultIndex)
			candidate = null;
		// 找到两个目标精灵
		Actor targetA = findSprite(actor, targetIndex1);
		Actor targetB = findSprite(actor, targetIndex2);
		boolean matched = false;
		// 全部找到则进行两次属性比较
		if ((candidate != null) && (targetA != null) && (targetB != null)) {
			int candidateValue = candidate.getStat(sourceProp1, sourceIndex1);
			int valueA = targetA.getStat(targetProp1, targetValue1);
			int valueB = targetB.getStat(targetProp2, targetValue2);
			// The candidate value is first combined with A by compareOp. That result is then
			// compared with B by compareOp2.
			matched = MathUtil.compare(MathUtil.compute(candidateValue, compareOp, valueA), compareOp2, valueB);
		}
		return matched;
	}
}
