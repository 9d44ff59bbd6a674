/*
 * Changes one integer slot in the customData array of a unit that findUnit resolves from the actor
 * and a stored index, using parameters that load reads from a binary stream. The mode chooses
 * whether a fixed value or a random value in a range is added to the slot or written into it.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class ArraySetAction extends AiTerminal implements BinaryReadable
{
	private short unitIndex;
	private short customIndex;
	private byte mode;
	private int minValue;
	private int maxValue;

	@Override
	public final int run(Actor actor)
	{
		Actor unit = findUnit(actor, this.unitIndex);
		if (unit != null)
			switch (this.mode)
			{
			// Mode 0 adds minValue and mode 1 stores it; any mode outside 0 to 3 leaves the slot
			// untouched.
			case 0:
				unit.customData[this.customIndex] += this.minValue;
				break;
			case 1:
				unit.customData[this.customIndex] = this.minValue;
				break;
			// Random modes draw from minValue to maxValue inclusive: with 2 and 5, Math.random() *
			// 4 + 2 lies in [2, 6) and the int cast yields 2 to 5.
			case 3:
				unit.customData[this.customIndex] += (int) (Math.random() * (this.maxValue - (this.minValue - 1)) + this.minValue);
				break;
			case 2:
				unit.customData[this.customIndex] = (int) (Math.random() * (this.maxValue - (this.minValue - 1)) + this.minValue);
			}
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.unitIndex = input.readShort();
		this.customIndex = input.readShort();
		this.mode = input.readByte();
		this.minValue = input.readInt();
		this.maxValue = input.readInt();
	}
}
