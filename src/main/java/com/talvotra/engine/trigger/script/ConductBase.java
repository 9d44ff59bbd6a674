package com.talvotra.engine.trigger.script;

public abstract class ConductBase extends ScriptBase {
	
	/**
	 * 动作实行
	 * 
	 * @return
	 * {@code 0}  动作已经完成,执行下一次动作<br>
	 * {@code 1}  等一帧,再执行下一次动作<br>
	 * {@code 2}  结束执行
	 */
	public abstract byte run(ScriptContext context);
	
}
