/*
 * Condition node that takes the current touch event from EngineFacade and checks whether the
 * unit's overlap with that event equals target.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.ui.control.MouseState;

import java.io.DataInputStream;
import java.io.IOException;

public class MouseTargetCondition extends AiCondition {

	private short unitId;
	private boolean target;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		unitId = dis.readShort();
		target = dis.readBoolean();
	}

	@Override
	public final boolean check(Actor actor) {
		boolean result = false;
		MouseState event = EngineFacade.getInstance().getTouchEvent();
		// Only events with mouse type 0 count; with no event or any other type the check returns
		// false without looking up the unit.
		if ((event != null) && (event.getMouseType() == 0)) {
			unit = findUnit(actor, unitId);
			if (unit != null) {
				result = (target == unit.overlapsRect(event));
			}
		}
		return result;
	}
}
