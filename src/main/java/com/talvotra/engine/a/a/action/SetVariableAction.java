/*
 * Calls addToPasses on the acting actor's map with a variable index and an int read from the
 * stream, on every run.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：修改地图变量。
 *
 */
public class SetVariableAction extends AiTerminal implements BinaryReadable {

	/** 变量名索引 */
	private short variableIndex;
	/** 新值 */
	private int value;

	@Override
	public final int run(Actor actor) {
		actor.getMap().addToPasses(variableIndex, value);
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Stream order is a short variable index followed by an int value.
		variableIndex = dis.readShort();
		value = dis.readInt();
	}
}
