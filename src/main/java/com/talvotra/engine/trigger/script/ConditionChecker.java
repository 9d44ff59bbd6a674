package com.talvotra.engine.trigger.script;

public interface ConditionChecker {

	/**
	 * 根据id确认条件
	 * 
	 * @param id
	 * @param context
	 * 
	 * @return
	 * {@code true}	条件满足<br>
	 * {@code false}	条件不满足
	 */
	boolean matches(int id, ScriptContext context);
	
}
