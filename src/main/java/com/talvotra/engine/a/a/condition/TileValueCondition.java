/*
 * Condition node that reads tile coordinates from two customData slots of a unit, fetches the flag
 * at that tile from map layer 2 or 4, and compares it with a byte value.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class TileValueCondition extends AiCondition {
	private short unitId;
	private short dataIndexX, dataIndexY;
	private byte layerType, operator;
	private byte value;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		dataIndexX = dis.readShort();
		dataIndexY = dis.readShort();
		layerType = dis.readByte();
		operator = dis.readByte();
		value = dis.readByte();
	}
	
	@Override
	public final boolean check(Actor actor) {
		// dataIndexX and dataIndexY name the slots that hold the tile coordinates, not the
		// coordinates themselves; a missing unit yields false.
		unit = findUnit(actor, unitId);
		// layerType为0时读取层2，否则读取层4
		return unit != null ? MathUtil.compare( unit.getTileMap().getTileFlag((layerType==0)?(byte) 2:(byte) 4, 
				unit.customData[dataIndexX], unit.customData[dataIndexY]), operator, value) : false;
	}
}
