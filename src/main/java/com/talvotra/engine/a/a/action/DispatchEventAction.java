/*
 * Sends a scene event through the engine facade, using an event type and a parameter read from the
 * stream.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.bridge.EngineFacade;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：向场景派发事件。
 *
 */
public class DispatchEventAction extends AiTerminal {
	
	/** 目标精灵名索引 */
	private short targetIndex;
	/** 事件类型 */
	private byte eventType;
	/** 事件参数 */
	private short eventParam;

	@Override
	public final int run(Actor actor) {
		// Types 0 to 2 need a target actor and are skipped when none is found. Types 3 and 4 send
		// null as the subject. Any other type sends nothing.
		switch (eventType) {
			case 0:
			case 1:
			case 2:
				// 以目标精灵作为事件主体
				Actor target = findUnit(actor, targetIndex);
				if (target != null)
					EngineFacade.getInstance().notifySceneEvent(target, eventType, eventParam);
				break;
				
			case 3:
			case 4:
				// 以场景（null）作为事件主体
				EngineFacade.getInstance().notifySceneEvent(null, eventType, eventParam);
				break;
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Stream order is a short target index, a byte type, then a short parameter.
		targetIndex = dis.readShort();
		eventType = dis.readByte();
		eventParam = dis.readShort();
	}
}
