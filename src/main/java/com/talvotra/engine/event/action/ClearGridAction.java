/*
 * Script action that reads a cell position from the stream and, when run, calls rectAt with it on
 * the focus sprite, returning 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ClearGridAction extends ConductBase {

	private short x;
	private short y;

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager.getFocusSprite().rectAt(x, y);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		// The leading short is read only to move the stream past it; x and y follow it.
		src.readShort();
		this.x = src.readShort(); // x
		this.y = src.readShort(); // y
	}
}
