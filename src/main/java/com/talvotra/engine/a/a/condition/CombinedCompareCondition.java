/*
 * Condition node that evaluates a small expression: two operands are combined with an arithmetic
 * operation, and the result is compared with either a third operand or a constant. Each operand is
 * a unit id, type and index triple resolved by evaluateOperand.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.ui.util.MathUtil;

import java.io.DataInputStream;
import java.io.IOException;

public class CombinedCompareCondition extends AiCondition {
	private short leftUnitId, rightUnitId, thirdUnitId;
	private byte leftType, rightType, thirdType;
	private short leftOperand, rightOperand, thirdOperand;
	private byte operation, comparator;
	private boolean isVar2;
	private int constant;
	
	
	@Override
	public final void load(DataInputStream dis) throws IOException {
		leftUnitId = dis.readShort();
		leftType = dis.readByte();
		leftOperand = dis.readShort();
		operation = dis.readByte();
		
		rightUnitId = dis.readShort();
		rightType = dis.readByte();
		rightOperand = dis.readShort();
		comparator = dis.readByte();
		
		thirdUnitId = dis.readShort();
		thirdType = dis.readByte();
		thirdOperand = dis.readShort();
		// isVar2 decides whether the third side is the operand triple read just above or the int
		// constant that follows; the triple is read either way.
		isVar2 = dis.readBoolean();
		constant = dis.readInt();
	}
	
	@Override
	public final boolean check(Actor actor) {
		// unit is set to the triggering actor, while each operand names its own unit.
		unit = actor;
		int left = evaluateOperand(actor, leftUnitId,leftType,leftOperand);
		int right = evaluateOperand(actor, rightUnitId,rightType,rightOperand);
		int third = isVar2 ? evaluateOperand(actor, thirdUnitId,thirdType,thirdOperand) : constant;
		int result = MathUtil.compute(left, operation, right);
		return MathUtil.compare(result, comparator, third);
	}
}
