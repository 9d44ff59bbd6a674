/*
 * Passes a byte read from the stream to the acting actor's setAction on each run; no target lookup
 * is involved.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：设置精灵动作标志（byte 值）。
 *
 */
public class SetFlagAction extends AiTerminal implements BinaryReadable {

	/** 要设置的标志值 */
	private byte flagValue;

	@Override
	public final int run(Actor actor) {
		actor.setAction(flagValue);
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// The stream holds only this one byte.
		flagValue = dis.readByte();
	}
}
