/*
 * Behaviour-tree condition that reads a point from a looked-up unit's customData and passes when
 * the map's occupancy there equals the loaded expected flag.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class PointValueCondition extends AiCondition
{
	private short targetIndex;
	private short xIndex;
	private short yIndex;
	private boolean expected;

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.targetIndex = input.readShort();
		this.xIndex = input.readShort();
		this.yIndex = input.readShort();
		this.expected = input.readBoolean();
	}

	@Override
	public final boolean check(Actor actor)
	{
		// The lookup result, null included, is stored in the inherited unit field; no unit means
		// false.
		this.unit = findUnit(actor, this.targetIndex);
		if (this.unit != null)
		{
			SpriteManager map = this.unit.getMap();
			int x = this.unit.customData[this.xIndex];
			int y = this.unit.customData[this.yIndex];
			// With expected false, the check passes on a free cell.
			if (map.isOccupied(x, y) == this.expected)
				return true;
		}
		return false;
	}
}
