/*
 * Condition node that passes two loaded short values to MathUtil.matches and succeeds when the
 * outcome equals expected, so expected false inverts the test; the actor is not used.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class PairCompareCondition extends AiCondition {
	private short leftValue, rightValue;
	private boolean expected;
	
	@Override
	public final void load(DataInputStream dis) throws IOException {
		leftValue = dis.readShort();
		rightValue = dis.readShort();
		expected = dis.readBoolean();
	}
	
	@Override
	public final boolean check(Actor actor) {
		return MathUtil.matches(leftValue, rightValue) == expected;
	}
}
