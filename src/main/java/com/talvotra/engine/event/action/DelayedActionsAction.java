/*
 * Script action that loads a counted list of DelayedActionEntry records. When run, it hands the
 * whole array to the delayed-actions scene, switches to that scene and returns 1.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.DelayedActionsScene;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class DelayedActionsAction extends ConductBase {

	private DelayedActionEntry[] items;

	@Override
	public final byte run(ScriptContext context) {
		DelayedActionsScene scene;

		scene = (DelayedActionsScene) EngineFacade.getInstance().getScene(6);
		scene.startActions(this.items);
		EngineFacade.getInstance().setScene(6);

		return 1;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		int count;
		DelayedActionEntry item;
		int i;

		// The count is a signed short, so a negative value makes the array allocation throw
		// NegativeArraySizeException.
		count = src.readShort();

		this.items = new DelayedActionEntry[count];

		for (i = 0; i < count; i++) {
			// Each entry is stored in the array before it loads, and each reads its own record
			// from the same stream in turn.
			item = new DelayedActionEntry(this);
			this.items[i] = item;
			item.load(src);
		}

		return;
	}

	@Override
	public final void dispose() {
		super.dispose();

		int idx;
		for (idx = 0; idx < this.items.length; idx++) {
			this.items[idx] = null;
		}

		this.items = null;

		return;
	}
}
