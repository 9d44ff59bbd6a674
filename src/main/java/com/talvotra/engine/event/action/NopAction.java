/*
 * Script action that reads a map id, a layer and a flag from the stream, and returns 0 when run
 * without acting on them.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class NopAction extends ConductBase {

	private short mapId;
	private byte layer;
	private byte flag;

	@Override
	public final byte run(ScriptContext context) {
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		// Reading all four bytes leaves the stream positioned at the end of this record.
		this.mapId = src.readShort(); // mapId
		this.layer = src.readByte(); // layer
		this.flag = src.readByte(); // flag
	}
}
