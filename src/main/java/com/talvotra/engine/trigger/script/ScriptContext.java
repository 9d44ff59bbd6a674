/*
 * Holds one trigger script's data on top of a movement action: its index, its owning group, its
 * condition and conduct arrays, and a finished flag, all reached through final accessors.
 */
package com.talvotra.engine.trigger.script;

import com.talvotra.engine.trigger.action.MovementAction;

public abstract class ScriptContext extends MovementAction {

	private short index;
	
	private TriggerGroup group;
	
	private ConditionBase[] conditions;

	private ConductBase[] conducts;
	
	private boolean finished;
	
	public final short getIndex() {
		return index;
	}

	public final TriggerGroup getGroup() {
		return group;
	}

	public final boolean isFinished() {
		return finished;
	}
	
	public final ConditionBase[] getConditions() {
		return conditions;
	}

	public final void setGroup(TriggerGroup group) {
		this.group = group;
	}

	public final void setConditions(ConditionBase[] conditions) {
		this.conditions = conditions;
	}

	public final void setConducts(ConductBase[] conducts) {
		this.conducts = conducts;
	}

	public final ConductBase[] getConducts() {
		return conducts;
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final void setIndex(int index) {
		// The int is narrowed to a short, so values outside the short range wrap; for example,
		// 40000 becomes -25536.
		this.index = (short) index;
	}
	
}
