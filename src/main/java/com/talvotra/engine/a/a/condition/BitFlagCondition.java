/*
 * Condition node that tests one bit of a unit's status flags against an expected boolean; the
 * check fails when the unit is absent or the bit's state differs from expected.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class BitFlagCondition extends AiCondition {
	
	/** 条件所要测试的角色 */
	private short unitId;
	/** 要测试的bit位，对应unit.status标志值的位ID */
	private byte bit;
	/** 期望该位的值 */
	private boolean expected;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		bit = dis.readByte();
		expected = dis.readBoolean();
	}

	@Override
	public final boolean check(Actor actor) {
		boolean result = true;
		unit = findUnit(actor, unitId);
		if (unit != null){
			// The mask is 1 shifted left by bit, so bit 3 gives the mask 8.
			if (unit.hasStatus(1 << bit) != expected)
				result = false;
		}else{
			result = false;
		}
		return result;
	}
}
