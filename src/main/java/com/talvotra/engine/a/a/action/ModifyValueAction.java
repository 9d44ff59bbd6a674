package com.talvotra.engine.a.a.action;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：来源值与常量运算后，加到或赋给目标数值。
 *
 */
public class ModifyValueAction extends AiTerminal {

	/** 目标精灵名索引 */
	private short unitIndex;
	/** 目标类型（0~2：角色数值；3：系统变量；4：任务状态） */
	private byte targetType;
	/** 目标索引 */
	private short targetIndex;
	/** 组合运算符 */
	private byte operation;
	/** 来源精灵名索引 */
	private short sourceUnit;
	/** 来源类型 */
	private byte sourceType;
	/** 来源索引 */
	private short sourceIndex;
	/** 修改方式（0：加到原值；1：取代原值） */
	private byte mode;
	/** 组合运算的第二个操作数 */
	private int value;

	@Override
	public final int run(Actor actor) {
		// 取来源值，与运算符和操作数组合成新值
		int sourceValue = evaluateOperand(actor, sourceUnit, sourceType, sourceIndex);
		int result = MathUtil.compute(sourceValue, operation, value);
		if (targetType == 3 || targetType == 4) {
			// 类型 3、4 不需要目标精灵
			applyOperation(null, targetType, targetIndex, result, mode);
		} else {
			// 找到目标精灵并应用操作
			Actor target = findUnit(actor, unitIndex);
			applyOperation(target, targetType, targetIndex, result, mode);
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitIndex = dis.readShort();
		targetType = dis.readByte();
		targetIndex = dis.readShort();
		mode = dis.readByte();
		sourceUnit = dis.readShort();
		sourceType = dis.readByte();
		sourceIndex = dis.readShort();
		operation = dis.readByte();
		value = dis.readInt();
	}
}
