/*
 * A rule-tree condition that reads a unit id and a type byte from a stream, finds that unit from
 * the acting actor when checked, and compares the unit's type.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 执行者类型判断条件插件
 * 判断指定角色的类型是否等于给定值，该节点根据角色信息返回结果，所以需要指定它的ID。
 */
public class TypeCondition extends AiCondition {
	private short unitId;
	private byte type;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		type = dis.readByte();
	}

	@Override
	public final boolean check(Actor actor) {
		unit = findUnit(actor, unitId);
		// If no unit is found, the check returns false instead of failing.
		return (unit != null) ? (unit.getType() == type) : false;
	}
}
