/*
 * Base for tree conditions: subclasses first read their settings from a stream, then answer check
 * for an actor.
 */
package com.talvotra.engine.ai.tree;

import com.talvotra.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

public abstract class AiCondition extends AiTreeNode {
	
	protected Actor unit;

	public abstract void load(DataInputStream dis) throws IOException;

	public abstract boolean check(Actor actor);
	
	/**
	 * 释放方法，将unit引用置空
	 */	
	@Override
	public final void dispose() {
		super.dispose();
		// Clears the cached unit so a released condition keeps no actor.
		unit = null;
	}
}
