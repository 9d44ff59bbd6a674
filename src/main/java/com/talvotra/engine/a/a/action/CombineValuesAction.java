/*
 * Evaluates two operands for the actor, combines them with MathUtil.compute under opCode and
 * passes the result to applyOperation with a target kind, a stat index and an apply mode. The
 * target unit comes from findUnit, except for kinds 3 and 4, which receive null.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class CombineValuesAction extends AiTerminal
{
	private short unitIndex;
	private byte targetKind;
	private short statIndex;
	private byte opCode;
	private short leftIndex;
	private byte leftType;
	private short leftOffset;
	private byte applyMode;
	private short rightIndex;
	private byte rightType;
	private short rightOffset;

	@Override
	public final int run(Actor actor)
	{
		int left = evaluateOperand(actor, this.leftIndex, this.leftType, this.leftOffset);
		int right = evaluateOperand(actor, this.rightIndex, this.rightType, this.rightOffset);
		// The combined value replaces left, so from here left holds the result that is applied,
		// not the first operand.
		left = MathUtil.compute(left, this.opCode, right);

		// Target kinds 3 and 4 apply without a unit
		if ((this.targetKind == 3) || (this.targetKind == 4))
			applyOperation(null, this.targetKind, this.statIndex, left, this.applyMode);
		else
			applyOperation(findUnit(actor, this.unitIndex), this.targetKind, this.statIndex, left, this.applyMode);
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		// The stream order differs from the field order: applyMode comes before the left operand
		// and opCode sits between the two operands, so the writer of this data must keep the same
		// layout.
		this.unitIndex = input.readShort();
		this.targetKind = input.readByte();
		this.statIndex = input.readShort();
		this.applyMode = input.readByte();
		this.leftIndex = input.readShort();
		this.leftType = input.readByte();
		this.leftOffset = input.readShort();
		this.opCode = input.readByte();
		this.rightIndex = input.readShort();
		this.rightType = input.readByte();
		this.rightOffset = input.readShort();
	}
}
