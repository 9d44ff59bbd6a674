/*
 * Tests where actor A lies, against a rectangle of actor B, the camera view area, the actor's own
 * view check or the map's pixel bounds, and compares the outcome with expected. Both actors come
 * from findUnit, and compareType picks the test.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.geometry.Rect2;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class PropertyCompareCondition extends AiCondition
{
	private short targetIndexA;
	private short targetIndexB;
	private byte compareType;
	private boolean expected;

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.targetIndexA = input.readShort();
		this.targetIndexB = input.readShort();
		this.compareType = input.readByte();
		this.expected = input.readBoolean();
	}

	@Override
	public final boolean check(Actor actor)
	{
		boolean result = false;
		// The acting actor is stored in the inherited unit field before any check.
		this.unit = actor;

		Actor actorA = findUnit(actor, this.targetIndexA);
		Actor actorB = findUnit(actor, this.targetIndexB);
		// A is always required; B is needed only by the rectangle types, so types 3, 4 and 5 run
		// without it.
		if (actorA == null || (actorB == null && (this.compareType < 3 || this.compareType == 6)))
			return false;
		// Types 0, 1, 2 and 6 test the position of actor A against a rectangle of actor B
		Rect2 rect = null;
		switch (this.compareType)
		{
		case 0:
			rect = actorB.collisionBox();
			break;
		case 1:
			rect = actorB.currentBounds();
			break;
		case 2:
			rect = actorB.targetBounds();
			break;
		case 6:
			rect = actorB.currentRect();
			break;
		case 3:
			// The view area starts at the camera position minus the pixel offset and spans the
			// view width and height.
			result = actorA.isInArea(TileMap.getCameraX() - TileMap.getPixelOffsetX(), TileMap.getCameraY() - TileMap.getPixelOffsetY(), TileMap.getViewWidth(), TileMap.getViewHeight()) == this.expected;
			break;
		case 4:
			result = actorA.isInView() == this.expected;
			break;
		case 5:
			{
				TileMap map = actorA.getTileMap();
				// Type 5 checks A's position against a rectangle from 0, 0 with the map's pixel
				// width and height.
				if (MathUtil.pointInRect(actorA.getX(), actorA.getY(), 0, 0, map.getPixelWidth(), map.getPixelHeight()) == this.expected)
					result = true;
			}
			break;
		// Any other type leaves the result false.
		default:
			break;
		}
		// If the chosen rectangle getter returns null, the result stays false whatever expected
		// is.
		if (rect != null)
			if (rect.contains(actorA.getX(), actorA.getY()) == this.expected)
				result = true;
		return result;
	}
}
