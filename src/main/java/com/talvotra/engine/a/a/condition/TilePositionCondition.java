/*
 * Condition node that turns a unit's pixel position into tile coordinates, shifts them by a loaded
 * offset, and compares the flag stored in one of two map layers at that tile with a byte value.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class TilePositionCondition extends AiCondition {

	private short unitId;
	private short offsetX, offsetY;
	private byte operator;
	private byte layerType;
	private byte value;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		offsetX = dis.readShort();
		offsetY = dis.readShort();
		layerType = dis.readByte();
		operator = dis.readByte();
		value = dis.readByte();
	}

	@Override
	public final boolean check(Actor actor) {
		boolean result;
		
		unit = findUnit(actor, unitId);
		if (unit != null) {
			TileMap map = unit.getTileMap();
			// Example: x of 100 with tile width 32 and offsetX 1 gives 100 / 32 + 1 = 4, since
			// integer division truncates.
			int x = unit.getX()/ map.getTileWidth() + offsetX;
			int y = unit.getY() / map.getTileHeight() + offsetY;
			// layerType为0时读取层2，否则读取层4
			result = MathUtil.compare(map.getTileFlag((layerType==0)?(byte) 2:(byte) 4, x, y), operator, value);
		}else{
			result = false;
		}

		return result;
	}
}
