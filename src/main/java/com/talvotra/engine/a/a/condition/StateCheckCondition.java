/*
 * Condition node that asks the actor's map whether the actor is dynamic and succeeds when the
 * answer equals the loaded flag.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiCondition;

import java.io.DataInputStream;
import java.io.IOException;

public class StateCheckCondition extends AiCondition {
	private boolean dynamic;
	
	@Override
	public final void load(DataInputStream dis) throws IOException {
		dynamic = dis.readBoolean();
	}
	
	@Override
	public final boolean check(Actor actor) {
		// The acting actor itself is tested, with no unit id lookup.
		SpriteManager map = actor.getMap();
		return dynamic == map.isDynamic(actor);
	}
}
