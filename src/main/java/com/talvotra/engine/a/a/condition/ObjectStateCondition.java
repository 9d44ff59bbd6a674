/*
 * Checks whether a unit's direction equals a stored value, with expectedFlag choosing whether a
 * match or a mismatch passes.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class ObjectStateCondition extends AiCondition
{
	private short targetIndex;
	private short stateValue;
	private boolean expectedFlag;

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.targetIndex = input.readShort();
		this.stateValue = input.readShort();
		this.expectedFlag = input.readBoolean();
	}

	@Override
	public final boolean check(Actor actor)
	{
		// The resolved unit is kept in the inherited unit field, even when it is null.
		this.unit = findUnit(actor, this.targetIndex);
		if (this.unit != null)
			if ((this.unit.getDirection() == this.stateValue) == this.expectedFlag)
				return true;
		return false;
	}
}
