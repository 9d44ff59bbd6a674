package com.talvotra.engine.trigger.script;

public abstract class ConditionBase extends ScriptBase {

	/**
	 * 条件检查
	 * 
	 * @return
	 * {@code true}  OK<br>
	 * {@code false}  NG
	 */
	public abstract boolean check(ScriptContext context);
	
}
