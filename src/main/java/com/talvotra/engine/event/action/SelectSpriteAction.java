/*
 * Script action that reads one index and, when run, asks the context actor's map to select the
 * sprite at that index, returning 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SelectSpriteAction extends ConductBase {
	private short index;

	@Override
	public final byte run(ScriptContext context) {
		((Actor) context).getMap().selectSprite(this.index);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.index = src.readShort(); // index
	}
}
