/*
 * Condition node: load reads a unit id, a stat index, an operator and a target value in stream
 * order, and check compares that unit's stat with the target.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class AttributeCompareCondition extends AiCondition {

	private short unitId;
	private byte stat;
	private byte operator;
	private short value;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		stat = dis.readByte();
		operator = dis.readByte();
		value = dis.readShort();
	}

	@Override
	public final boolean check(Actor actor) {
		unit = findUnit(actor, unitId);
		// The first getStat argument is fixed at 0, and when findUnit yields no actor the check is
		// false.
		return (unit != null) ? MathUtil.compare(unit.getStat(0,stat), operator, value) : false;
	}
}
