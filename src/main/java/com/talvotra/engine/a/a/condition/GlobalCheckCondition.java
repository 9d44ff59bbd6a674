/*
 * Condition node that ignores the actor and asks InputManager whether a global state, chosen by a
 * type byte and an index byte, matches the expected value.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.engine.input.InputManager;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 环境事件判断条件插件
 * 测试指定的全局事件状态是否与期望一致。
 */
public class GlobalCheckCondition extends AiCondition {

	/** 环境事件的类型参数 */
	private byte keyType;
	/** 环境事件的索引参数 */
	private byte keyIndex;
	/** 期望的状态 */
	private boolean expected;

	@Override
	public final void load(DataInputStream dis) throws IOException {
		keyType = dis.readByte();
		keyIndex = dis.readByte();
		expected = dis.readBoolean();
	}

	@Override
	public final boolean check(Actor actor) {
		// Index is passed before type here, the reverse of the order in which load reads them.
		return InputManager.checkState(keyIndex, keyType, expected);
	}
}
