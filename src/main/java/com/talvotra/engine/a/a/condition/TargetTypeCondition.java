/*
 * Condition node that inspects the collision result of a unit's last move and checks it against
 * one of three target kinds, with isEqual choosing whether a match or a mismatch is wanted.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.map.CellType;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class TargetTypeCondition extends AiCondition {
	
	private short unitId;
	/** 期望的碰撞类型 */
	private byte targetType;
	/** 角色碰撞的结果是否为期望的targetType */
	private boolean isEqual;
	
	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		// isEqual is read before targetType, the reverse of the field declaration order, and this
		// order must match the stream.
		isEqual = dis.readBoolean();
		targetType = dis.readByte();		
	}
	
	@Override
	public final boolean check(Actor actor) {
		boolean result = true;
		unit = findUnit(actor, unitId);
		if (unit != null) {
			CellType moveResult = unit.getMoveResult();
			// 0：任意碰撞；1：与地图碰撞；2：与角色碰撞
			switch (targetType) {
			case 0:
				if (isEqual != (moveResult != CellType.None))
					result = false;
				break;
			case 1:
				// Example: with isEqual false and targetType 1, the check passes unless the move
				// result is Map, including when it is None.
				if (isEqual != (moveResult == CellType.Map))
					result = false;
				break;
			case 2:
				if (isEqual != (moveResult == CellType.Actor))
					result = false;
				break;
			default:
				return false;
			}
		}else{
			return false;
		}
		return result;
	}
}
