/*
 * Reads a counted list of script nodes from a stream and disposes of them together; every node
 * gets the runner passed to the constructor.
 */
package com.talvotra.engine.trigger.script;

import com.talvotra.platform.lifecycle.Releasable;

import java.io.DataInputStream;
import java.io.IOException;

public final class TriggerGroup implements Releasable {
	
	private ScriptRunner runner;
	
	private ScriptNode[] nodes;
	
	protected TriggerGroup(ScriptRunner runner) {
		this.runner = runner;
	}

	protected final TriggerGroup load(DataInputStream stream) throws IOException {
		
		// The count is a signed short, so a negative value makes the array allocation throw.
		short size = stream.readShort();
		nodes = new ScriptNode[size];
		for (int i = 0; i < size; i++) {
			nodes[i] = new ScriptNode(runner);
			nodes[i].load(stream);
		}
		return this;
	}

	public final ScriptNode[] getNodes() {
		return nodes;
	}

	@Override
	public final void dispose() {
		// nodes is null until load has run, so dispose expects load to have been called first.
		for (int i = 0; i < nodes.length; i++) {
			nodes[i].dispose();
			nodes[i] = null;
		}
		nodes = null;
	}

}
