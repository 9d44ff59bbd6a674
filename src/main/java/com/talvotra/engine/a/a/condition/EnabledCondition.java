/*
 * Condition node that checks whether a unit's path-ended state equals the expected flag; a missing
 * unit always fails.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class EnabledCondition extends AiCondition {
	private short unitId;
	/** 期望的状态 */
	private boolean expected;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		expected = dis.readBoolean();
	}

	/** 
	 * 判断unit的路径是否已结束，并与期望的状态比较
	 * @return unit存在且结果与expected一致时返回true.
	 */
	@Override
	public final boolean check(Actor actor) {
		unit = findUnit(actor, unitId);
		return (unit != null) ? (unit.isPathEnded() == expected) : false;
	}
}
