/*
 * Moves a unit to a position offset from the camera, after first clearing tile attribute B at the
 * coordinates held in its baseInfo slots 7 and 8.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class PositionShiftAction extends AiTerminal implements BinaryReadable
{
	private short unitIndex;
	private short dx;
	private short dy;

	@Override
	public final int run(Actor actor)
	{
		Actor target = findUnit(actor, this.unitIndex);
		if (target != null)
		{
			TileMap map = target.getTileMap();
			// Clearing happens before setPosition, so it uses the coordinates stored before the
			// move.
			map.clearAttrB(target.baseInfo[7], target.baseInfo[8]);
			// With camera x 100 and dx 20 the new x is 120; the sum is truncated to short.
			target.setPosition((short) (TileMap.getCameraX() + this.dx), (short) (TileMap.getCameraY() + this.dy));
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.unitIndex = input.readShort();
		this.dx = input.readShort();
		this.dy = input.readShort();
	}
}
