/*
 * Forwards a pointer-down or pointer-up event to the engine facade at a point offset from a unit's
 * draw position, with a pressure taken from one of the unit's customData slots.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class TileEffectAction extends AiTerminal implements BinaryReadable
{
	private short unitIndex;
	private short srcIndex;
	private short dx;
	private short dy;
	private byte mode;

	@Override
	public final int run(Actor actor)
	{
		Actor unit = findUnit(actor, this.unitIndex);
		if (unit != null)
		{
			int x = unit.getDrawX() + this.dx;
			int y = unit.getDrawY() + this.dy;
			// The slot holds hundredths: 75 becomes a pressure of 0.75, and the float division
			// keeps the fraction.
			float pressure = unit.customData[this.srcIndex] / 100.0F;
			// Mode 0 sends pointer down, mode 1 sends pointer up, and any other mode sends
			// nothing.
			switch (this.mode)
			{
			case 0:
				EngineFacade.getInstance().forwardPointerDown(x, y, pressure);
				break;
			case 1:
				EngineFacade.getInstance().forwardPointerUp(x, y, pressure);
			}
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.unitIndex = input.readShort();
		this.srcIndex = input.readShort();
		this.dx = input.readShort();
		this.dy = input.readShort();
		this.mode = input.readByte();
	}
}
