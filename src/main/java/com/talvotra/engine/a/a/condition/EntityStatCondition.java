/*
 * Condition node that compares one slot of a unit's customData array with an int target through
 * MathUtil.compare, and fails when the unit cannot be found.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class EntityStatCondition extends AiCondition {
	private short unitId;
	private short dataIndex; // custom data index
	private byte operator; // compare operator
	private int value;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		// dataIndex is a signed short, so it must be non-negative and within customData's length.
		dataIndex = dis.readShort();
		operator = dis.readByte();
		value = dis.readInt();
	}
	
	@Override
	public final boolean check(Actor actor) {
		unit = findUnit(actor, unitId);
		return (unit != null) ? MathUtil.compare(unit.customData[dataIndex], operator, value) : false;
	}
}
