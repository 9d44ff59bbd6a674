/*
 * Scans the current map's sprite list for the lowest index that passes the loaded SpriteMatcher
 * conditions. On a match it stores that index as the acting actor's priority and resultIndex as
 * its layer. Each matcher reads resultIndex from this node to filter candidates by their group
 * value.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：按条件在地图中搜索精灵，将结果序号写入当前精灵。
 *
 */
public class FindSpriteAction extends AiTerminal implements BinaryReadable {

	/** 匹配模式（0：全部条件满足；1：任一条件满足） */
	private byte matchMode;
	/** 候选精灵的分组值，匹配后同时写入当前精灵 */
	byte resultIndex;
	/** 搜索条件列表 */
	private SpriteMatcher[] matchers;

	@Override
	public final int run(Actor actor) {
		// 遍历地图中所有精灵序号，逐一检查是否满足条件
		int size = actor.getMap().getSpriteList().size();
		int best = -1;
		// Mode 0 requires every matcher to pass and mode 1 requires any one. The outer loop stops
		// at the first matching index.
		for (int i = 0; i < size; i++) {
			// With no matchers, or a mode other than 0 or 1, matched stays false and no index is
			// found.
			boolean matched = false;
			for (int j = 0; j < matchers.length; j++) {
				if (matchMode == 0) {
					matched = matchers[j].matches(i, actor);
					if (!matched) {
						break;
					}
				} else if (matchMode == 1) {
					matched = matchers[j].matches(i, actor);
					if (matched) {
						break;
					}
				}
			}
			if (matched) {
				best = i;
				break;
			}
		}
		// 若找到匹配精灵，将其序号和分组值写入当前精灵
		if ((short) best >= 0) {
			// For example, if sprite 3 is the first match, priority becomes 3 and the layer
			// becomes resultIndex.
			actor.setPriority((short) best);
			actor.setLayer(resultIndex);
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Stream order is a mode byte, a resultIndex byte and a count byte, followed by one record
		// per matcher.
		matchMode = dis.readByte();
		resultIndex = dis.readByte();
		byte length = dis.readByte();
		matchers = new SpriteMatcher[length];
		for (int i = 0; i < length; i++) {
			SpriteMatcher matcher = new SpriteMatcher(this, this);
			matcher.load(dis);
			matchers[i] = matcher;
		}
	}
}
