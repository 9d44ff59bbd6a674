/*
 * Behaviour-tree leaf that sets a looked-up unit's path to a loaded point, given directly or read
 * from that unit's customData.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class PointSetAction extends AiTerminal implements BinaryReadable
{
	private short unitIndex;
	private byte mode;
	private short xIndex;
	private short yIndex;

	@Override
	public final int run(Actor actor)
	{
		Actor target = findUnit(actor, this.unitIndex);
		if (target != null)
			switch (this.mode)
			{
				// Mode 1 treats xIndex and yIndex as customData slots; their ints are narrowed to
				// short, so 70000 becomes 4464.
				case 1:
					target.setPath((short) target.customData[this.xIndex], (short) target.customData[this.yIndex]);
					break;
				// Mode 0 uses the two loaded values as coordinates; any other mode does nothing.
				case 0:
					target.setPath(this.xIndex, this.yIndex);
			}
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		// Fields are read in this fixed stream order: short, byte, short, short.
		this.unitIndex = input.readShort();
		this.mode = input.readByte();
		this.xIndex = input.readShort();
		this.yIndex = input.readShort();
	}
}
