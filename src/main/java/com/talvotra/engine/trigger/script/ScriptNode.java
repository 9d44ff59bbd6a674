/*
 * Holds one trigger entry loaded from a binary stream. The stream supplies header bytes for
 * condition mode, node type and check id, then a counted list of conditions and a counted list of
 * conducts. Each condition and conduct is built by the runner's factory from a short id and then
 * reads its own data. evaluate asks the ConditionChecker about checkId, tests the conditions in
 * all-of or any-of mode, records the outcome in status, and on success passes the conducts to the
 * runner through the shared ScriptContext. ScriptRunner reads type and status to chain
 * neighbouring nodes.
 */
package com.talvotra.engine.trigger.script;

import com.talvotra.platform.lifecycle.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

public final class ScriptNode implements Releasable {
	
	private ScriptRunner runner;
	
	protected byte type;
	
	protected byte status;
	/**
	 * 条件的条件
	 * 
	 * 0	满足全部条件
	 * 
	 * 1	满足一个条件
	 */
	private byte conditionMode;
	/**
	 * 关联脚本的Id
	 */
	private byte checkId;
	/**
	 * 分条件的集合
	 */
	private ConditionBase[] conditions;
	/**
	 * 分行为的集合
	 */
	private ConductBase[] conducts;
	
	protected ScriptNode(ScriptRunner runner) {
		this.runner = runner;
	}

	protected final void load(DataInputStream stream) throws IOException {
		ConditionBase condition;
		ConductBase conduct;
		
		// The factory must be set on the runner before loading, and a missing factory or unknown
		// id throws NullPointerException.
		ScriptFactory factory = runner.getFactory();
		if (factory == null) {
			throw new NullPointerException("error: \u672a\u8bbe\u7f6eScriptAddinFactory!");
		}
		
		conditionMode = stream.readByte();
		type = stream.readByte();
		checkId = stream.readByte();

		short size = stream.readShort();
		short id;
		conditions = new ConditionBase[size];
		for (int i = 0; i < size; i++) {
			id = stream.readShort();
			condition = factory.createCondition(id);
			if (condition == null) {
				throw new NullPointerException("id=" + id + "\u7684condition\u63d2\u4ef6\u521b\u5efa\u5931\u8d25!");
			}
			// Each plugin's own data follows its id directly, so it must be read before the next
			// id.
			condition.load(stream);
			conditions[i] = condition;
		}
		
		size = stream.readShort();
		conducts = new ConductBase[size];
		for (int i = 0; i < size; i++) {
			id = stream.readShort();
			conduct = factory.createConduct(id);
			if (conduct == null) {
				throw new NullPointerException("id=" + id + "\u7684conduct\u63d2\u4ef6\u521b\u5efa\u5931\u8d25!");
			}
			conduct.load(stream);
			conducts[i] = conduct;
		}
	}

	/**
	 * 判断条件,超过所有所有满足条件,执行行动
	 * 
	 * @param manager
	 * @param checker
	 * @param context
	 * @param index
	 * 
	 * @return
	 * enforced	是否需要执行行动
	 */
	public final boolean evaluate(ScriptRunner manager, ConditionChecker checker, ScriptContext context, int index) {
		boolean enforced = false;
		if (checker.matches(checkId, context)) {
			context.setConditions(conditions);
			ConditionBase[] conditions = context.getConditions();
			int n = conditions.length;
			// A node with no conditions fires whenever the checker matches, and sets status 1.
			if (n == 0) {
				enforced = true;
				status = 1;
			} else {
				byte mode = -1;
				if (conditionMode == 0) {
					mode = 0;
				} else if (conditionMode == 1) {
					mode = 1;
				}
				check:{
					// 未知的条件模式: 不检查条件,也不更新状态
					if (mode == -1) {
						break check;
					}
					// In mode 0, results true then false stop at i=1 without firing. In mode 1,
					// false then true fire at i=1. In mode 1 with no true result, the loop ends
					// unfired.
					for (int i = 0; i < n; i++) {
						boolean result = conditions[i].check(context);
						
						if (mode == 0 && result == false) {
							// ==0&&存在不成立条件
							break;
						} else if (mode == 0 && i + 1 == n) {
							// ==0&&不存在不成立条件
							enforced = true;
							break;
						} else if (mode == 1 && result == true) {
							// ==1&&存在成立条件
							enforced = true;
							break;
						}
					}
					// Status 1 means fired and 0 means not fired. ScriptRunner sets 2 on chained
					// nodes it skips.
					status = (byte) (enforced ? 1 : 0);
				}
			}
			
			if (enforced) {
				// The scan resumes after this node once the conducts finish, and the finished flag
				// marks the context as busy until step clears it.
				context.setIndex(index + 1);
				context.setFinished(true);
				context.setConducts(conducts);
				manager.start(context);
			}
		}
		
		return enforced;
	}

	@Override
	public final void dispose() {
		for (int i = 0; i < conditions.length; i++) {
			conditions[i].dispose();
			conditions[i] = null;
		}
		conditions = null;
		for (int i = 0; i < conducts.length; i++) {
			conducts[i].dispose();
			conducts[i] = null;
		}
		conducts = null;
	}

}
