/*
 * Condition node comparing two operands, each a unit id, type and index triple resolved through
 * evaluateOperand, with one compare operator between them; the operator byte sits between the two
 * triples in the stream.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class UnitCompareCondition extends AiCondition {
	private short leftUnitId, rightUnitId;
	private byte leftType, rightType;
	private short leftOperand, rightOperand;
	private byte operator;
	
	@Override
	public final void load(DataInputStream dis) throws IOException {
		leftUnitId = dis.readShort();
		leftType = dis.readByte();
		leftOperand = dis.readShort();
		operator = dis.readByte();
		rightUnitId = dis.readShort();
		rightType = dis.readByte();
		rightOperand = dis.readShort();
	}
	
	@Override
	public final boolean check(Actor actor) {
		// unit is set to the triggering actor, while each operand names its own unit.
		unit = actor;
		int left = evaluateOperand(actor, leftUnitId,leftType,leftOperand);
		int right = evaluateOperand(actor, rightUnitId,rightType,rightOperand);
		return MathUtil.compare(left, operator, right);
	}
}
