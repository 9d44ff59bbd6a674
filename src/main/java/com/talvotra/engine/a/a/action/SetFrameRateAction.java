/*
 * AI-tree terminal action that reads a one-byte frame rate in load and, when run for any actor,
 * sets it on the engine; load must come first, or zero is used.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.bridge.EngineFacade;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：设置引擎帧率。
 *
 */
public class SetFrameRateAction extends AiTerminal implements BinaryReadable {
	
	/** 目标帧率 */
	private byte fps;

	@Override
	public final int run(Actor actor) {
		// 将帧率写入引擎设置
		EngineFacade.getInstance().setFps(fps);
		// Always returns 0; the actor is never read.
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// readByte is signed, so the stored rate spans -128 to 127.
		fps = dis.readByte();
	}
}
