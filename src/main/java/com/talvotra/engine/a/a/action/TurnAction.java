/*
 * Resets the actor's speed from baseInfo slot 15, picks a move mode from turnMode and then takes
 * one step with stepMove.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.util.Directions;
import java.io.DataInputStream;
import java.io.IOException;

public class TurnAction extends AiTerminal implements BinaryReadable
{
	private byte turnMode;

	@Override
	public final int run(Actor actor)
	{
		actor.setSpeed(actor.baseInfo[15]);
		switch (this.turnMode)
		{
		// Modes 0 to 3 are used as the move mode directly.
		case 0:
		case 1:
		case 2:
		case 3:
			actor.setMoveMode(this.turnMode);
			break;
		// Mode 5 and unknown modes keep the current move mode but still reset the speed and take
		// the step.
		case 5:
		default:
			break;
		case 7:
			actor.setMoveMode((byte) actor.getFacing());
			break;
		case 6:
			actor.setMoveMode(Directions.opposite((byte) actor.getMoveDirection()));
			break;
		case 4:
			// Math.random() * 4 truncates to 0, 1, 2 or 3.
			actor.setMoveMode((byte) (Math.random() * 4.0D));
		}
		actor.stepMove();
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.turnMode = input.readByte();
	}
}
