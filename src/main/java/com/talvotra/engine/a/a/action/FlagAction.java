/*
 * Sets or clears one status flag bit on a unit found through findUnit, with the bit number and the
 * set or clear choice read from the stream.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class FlagAction extends AiTerminal implements BinaryReadable
{
	private short unitIndex;
	private byte bit;
	private boolean set;

	@Override
	public final int run(Actor actor)
	{
		Actor unit = findUnit(actor, this.unitIndex);
		if (unit != null)
			if (this.set)
				unit.addStatusFlags(1 << this.bit);
			else
				unit.clearStatusFlags(1 << this.bit);
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.unitIndex = input.readShort();
		this.bit = input.readByte();
		this.set = input.readBoolean();
	}
}
