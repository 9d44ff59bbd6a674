package com.talvotra.engine.a.a.action;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：精灵发动攻击或释放技能。
 *
 */
public class AttackAction extends AiTerminal {

	/** 发起攻击的精灵名索引 */
	private short sourceIndex;
	/** 攻击类型 */
	private byte attackType;
	/** 攻击力 */
	private short power;
	/** 组合运算符 */
	private byte accuracy;
	/** 目标范围名索引 */
	private short rangeIndex;
	/** 目标判定方式 */
	private byte rangeMode;
	/** 目标精灵名索引 */
	private short targetIndex;
	/** 附加效果参数 */
	private byte effectValue;
	/** 组合运算的第二个操作数 */
	private int seed;

	@Override
	public final int run(Actor actor) {
		// 评估攻击目标位置，与运算符和操作数组合成消息值
		int targetPos = evaluateOperand(actor, rangeIndex, rangeMode, targetIndex);
		int msgValue = MathUtil.compute(targetPos, accuracy, seed);
		if (attackType == 3 || attackType == 4) {
			// 类型 3、4 不需要攻击发起者
			applyOperation(null, attackType, power, msgValue, effectValue);
		} else {
			// 找到攻击发起者并应用操作
			Actor attacker = findUnit(actor, sourceIndex);
			applyOperation(attacker, attackType, power, msgValue, effectValue);
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		sourceIndex = dis.readShort();
		attackType = dis.readByte();
		power = dis.readShort();
		effectValue = dis.readByte();
		rangeIndex = dis.readShort();
		rangeMode = dis.readByte();
		targetIndex = dis.readShort();
		accuracy = dis.readByte();
		seed = dis.readInt();
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
