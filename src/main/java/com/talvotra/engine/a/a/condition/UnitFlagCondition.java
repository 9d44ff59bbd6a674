/*
 * Condition node that succeeds when the chosen unit exists and its animation-finished state equals
 * expected; && short-circuits, so a missing unit gives false without calling isAnimFinished.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class UnitFlagCondition extends AiCondition {
	private short unitId;
	private boolean expected;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		expected = dis.readBoolean();
	}

	@Override
	public final boolean check(Actor actor) {
		unit = findUnit(actor, unitId);
		return unit != null && unit.isAnimFinished() == expected;
	}
}
