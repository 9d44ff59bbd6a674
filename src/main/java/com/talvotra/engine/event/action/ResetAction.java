/*
 * Script action that reads two shorts from the stream. When run, it calls
 * SpriteManager.getSharedSprites, discards the result, and returns 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ResetAction extends ConductBase {

	@SuppressWarnings("unused")
	private short x, y;

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager.getSharedSprites();
		@SuppressWarnings("unused")
		short x = this.x;
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		// Both shorts are read, so the stream ends up past this four-byte record.
		this.x = src.readShort();
		this.y = src.readShort();
	}
}
