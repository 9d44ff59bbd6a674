/*
 * One AI rule: load builds its condition and terminal nodes from a stream through the manager's
 * node factory, test evaluates the conditions with AND or OR logic and records the outcome in
 * state, and runTerminals runs the terminals in order. A caller loads first, then calls test, then
 * runTerminals; mode is stored publicly and not read by this class.
 */
package com.talvotra.engine.ai.tree;

import com.talvotra.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public final class AiRule extends AiTreeNode {

	private byte logicOp;

	private AiCondition[] conditions;
	private AiTerminal[] terminals;
	private AiScriptManager factory;
	
	public final static byte ALLWAYS = 0;
	public final static byte ALLWAYS_IGNORE_PREV = 1;
	public final static byte UNTIL_TRUE = 2;
	public final static byte UNTIL_TRUE_IGNORE = 3;
	/** 规则状态：0为false，1为true，2为因前一条规则成立而跳过 */
	public final static byte RULE_STATE_FALSE = 0, RULE_STATE_TRUE = 1, RULE_STATE_TRUE_ALL = 2;
	public byte mode;
	public byte state;

	/** 构造函数，接受必要的AI脚本管理器参数*/
	public AiRule(AiScriptManager factory) {
		this.factory = factory;
	}

	/**
	 * 从数据流中读取二进制数据，解析成一条规则
	 * 解析完毕后conditions与terminals将分配内存空间，它们对应的插件对象也已创建
	 * @param dis 规则数据流
	 * @return 返回完成加载的规则
	 * @throws IOException
	 */
	public final AiRule load(DataInputStream dis) throws IOException {
		short terminalId;
		short conditionId, count;
		
		AiNodeFactory addinFactory = factory.getFactory();
		// The factory must be set on the manager before any rule loads; otherwise load throws
		// NullPointerException before reading a byte.
		if (addinFactory == null)
			throw new NullPointerException("error: 未设置AIAddinFactory!");
		mode = dis.readByte();
		logicOp = dis.readByte();
		// load conditions
		count = dis.readShort();
		conditions = new AiCondition[count];
		// Each condition is an id followed by that node's own payload, so each node's load must
		// consume exactly its bytes for the next id to line up.
		for (int i = 0; i < count; i++) {
			conditionId = dis.readShort();
			conditions[i] = addinFactory.createCondition(conditionId);
			if (conditions[i] == null)
				throw new NullPointerException("id=" + conditionId + "的AI condition插件创建失败!");
			conditions[i].load(dis);
		}
		// load terminals
		count = dis.readShort();
		terminals = new AiTerminal[count];
		for (int i = 0; i < count; i++) {
			terminalId = dis.readShort();
			terminals[i] = addinFactory.createTerminal(terminalId);
			if (terminals[i] == null)
				throw new NullPointerException("id=" + terminalId + "的AI terminal插件创建失败!");
			terminals[i].load(dis);
		}
		return this;
	}

	/**
	 * 判断所有conditions是否满足
	 * 判断方式依赖于logicOp的值，1表示任一个满足即返回true；0表示所有都必须满足才返回true；其他返回false
	 * @param actor 规则的执行者
	 * @return boolean
	 */
	public final boolean test(Actor actor) {
		boolean result = true;
		// A rule with no conditions passes and is marked true.
		if (conditions.length != 0) {
			switch (logicOp) {
			case 0:
				for (int i = 0; i < conditions.length; i++) {
					if (!conditions[i].check(actor)) {
						result = false;
						break;
					}
				}
				break;
			case 1:
				for (int i = 0; i < conditions.length; i++) {
					if (conditions[i].check(actor)) {
						result = true;
						break;
					}
					// Only a failing check gets here, and a later passing check still sets true,
					// so for results false then true the rule holds.
					result = false;
				}
				break;
			default:
				{
					// An unknown logicOp returns false without updating state.
					return false;
				}
			}
			state = result ? RULE_STATE_TRUE : RULE_STATE_FALSE;
		} else {
			state = RULE_STATE_TRUE;
		}
		return result;
	}

	/**
	 * 依次执行terminal列表，直到某个terminal要求终止
	 * @param actor AI控制的角色
	 */
	public final void runTerminals(Actor actor) {
		for (int i = 0; i < terminals.length; i++) {
			// A terminal that returns TERMINAL_STOP_NEXT_TERMINALS ends the loop; any other return
			// value moves on to the next terminal.
			if (terminals[i].run(actor) == AiTerminal.TERMINAL_STOP_NEXT_TERMINALS)
				break;
		}
	}

	/**
	 * 内存清理函数
	 */
	@Override
	public final void dispose() {
		super.dispose();

		factory = null;

		for (int i = 0; i < conditions.length; i++) {
			conditions[i].dispose();
			conditions[i] = null;
		}
		conditions = null;

		for (int i = 0; i < terminals.length; i++) {
			terminals[i].dispose();
			terminals[i] = null;
		}
		terminals = null;
	}
}
