/*
 * Holds an ordered array of rules and runs them for one actor. load reads a short count, and each
 * rule then reads its own data using the shared script manager. execute walks the rules in order
 * and acts by each rule's mode: test and run, stop at the first true rule, or skip when the
 * previous rule was true.
 */
package com.talvotra.engine.ai.tree;

import com.talvotra.engine.actor.Actor;
import com.talvotra.platform.lifecycle.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

public final class AiRuleSet implements Releasable{
	private AiRule[] rules;
	private AiScriptManager scriptManager;
	
	/** 构造函数，记住所需的AI脚本管理器*/
	public AiRuleSet(AiScriptManager addin){
		this.scriptManager = addin;
	}
	
	public final AiRuleSet load(DataInputStream dis) throws IOException {
		short ruleNum;
		ruleNum = dis.readShort();
		rules = new AiRule[ruleNum];
		for (int i = 0; i < ruleNum; i++) {
			rules[i] = new AiRule(scriptManager);
			// The rule returned by load replaces the array entry.
			rules[i] = rules[i].load(dis);
		}
		return this;
	}

	/**
	 * 逐个测试每条规则中的条件，当条件成立的时候执行相应的操作
	 * @param u AI脚本的控制角色
	 */
	public final void execute(Actor u) {
		AiRule rule;
		
		for (int i = 0; i < rules.length; i++) {
			rule = rules[i];
			if (rule.mode == AiRule.ALLWAYS) {
				if (rule.test(u))
					rule.runTerminals(u); // 依次执行满足条件的terminal
			} else if (rule.mode == AiRule.ALLWAYS_IGNORE_PREV) {
				// A true or true-all previous rule marks this rule true-all without testing it, so
				// true-all carries down the chain.
				if (rules[i - 1].state == AiRule.RULE_STATE_TRUE || rules[i - 1].state == AiRule.RULE_STATE_TRUE_ALL)
					rule.state = AiRule.RULE_STATE_TRUE_ALL;
				else if (rule.test(u))
					rule.runTerminals(u); // 依次执行满足条件的terminal
			} else if (rule.mode == AiRule.UNTIL_TRUE) {
				if (rule.test(u)) {
					rule.runTerminals(u); // 依次执行满足条件的terminal
					// UNTIL_TRUE rules end the pass, so later rules are not tested.
					break;
				}
			} else if (rule.mode == AiRule.UNTIL_TRUE_IGNORE) {
				if (rules[i - 1].state == AiRule.RULE_STATE_TRUE || rules[i - 1].state == AiRule.RULE_STATE_TRUE_ALL)
					rule.state = AiRule.RULE_STATE_TRUE_ALL;
				else if (rule.test(u)) {
					rule.runTerminals(u); // 依次执行满足条件的terminal
					break;
				}
			}
		}
	}

	/**
	 * 内存清理函数
	 */
	@Override
	public final void dispose() {
		scriptManager = null;
		for (int i = 0; i < rules.length; i++) {
			rules[i].dispose();
			rules[i] = null;
		}
		rules = null;
	}

}
