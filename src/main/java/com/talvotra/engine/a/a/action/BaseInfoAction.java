/*
 * Adjusts one base-info stat of a unit found through findUnit: it reads the current value with
 * getStat(0, infoIndex), changes it as op directs and writes it back with setBaseInfo.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class BaseInfoAction extends AiTerminal implements BinaryReadable
{
	private short unitIndex;
	private byte infoIndex;
	private byte op;
	private short value;
	private short maxValue;

	@Override
	public final int run(Actor actor)
	{
		Actor unit = findUnit(actor, this.unitIndex);
		if (unit != null)
		{
			// An op outside 0 to 3 leaves val unchanged, so the stat is written back as it was
			// read.
			int val = unit.getStat(0, this.infoIndex);
			switch (this.op)
			{
			case 0:
				val += this.value;
				break;
			case 1:
				val = this.value;
				break;
			case 3:
				// Ops 3 and 2 add or store a random value from value to maxValue inclusive.
				val += (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
				break;
			case 2:
				val = (int) (Math.random() * (this.maxValue - (this.value - 1)) + this.value);
			}
			// The cast keeps only the low 16 bits, so a sum above 32767 wraps to a negative
			// number.
			unit.setBaseInfo(this.infoIndex, (short) val);
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.unitIndex = input.readShort();
		this.infoIndex = input.readByte();
		this.op = input.readByte();
		this.value = input.readShort();
		this.maxValue = input.readShort();
	}
}
