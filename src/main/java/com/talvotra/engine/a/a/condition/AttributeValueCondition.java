/*
 * Condition node that compares one entry of a unit's properties array with an int target; load
 * reads a short, two bytes and an int, eight bytes in all, in that order.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 角色属性判断条件节点
 * 角色属性判断条件插件：根据运行时环境，计算unit角色对象指定属性的值
 */
public class AttributeValueCondition extends AiCondition {

	/** 所要判断的角色id */
	private short unitId;
	/** 角色属性的index */
	private byte index;
	/** 比较符号 */
	private byte compareOp;
	/** 比较的目标值 */
	private int value;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		index = dis.readByte();
		compareOp = dis.readByte();
		value = dis.readInt();
	}

	/**
	 * 比较unit指定属性与目标值
	 * 比较后返回结果，结果将依赖于compareOp属性的确定
	 * @return 比较结果，unit不存在时返回false
	 */
	@Override
	public final boolean check(Actor actor) {
		unit = findUnit(actor, unitId);
		// index is a signed byte and must fall inside this unit's properties array.
		return (unit != null) ? MathUtil.compare(unit.properties[index], compareOp, value) : false;
	}
}
