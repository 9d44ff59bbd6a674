package com.talvotra.engine.trigger.script;

import com.talvotra.platform.lifecycle.Releasable;

public interface ScriptFactory extends Releasable {

	/**
	 * 创建动作
	 * 
	 * @param id
	 * 
	 * @return
	 * 对象的实例
	 */
	ConductBase createConduct(int id);
	/**
	 * 创建条件
	 * 
	 * @param id
	 * 
	 * @return
	 * 对象的实例
	 */
	ConditionBase createCondition(int id);
	
}
