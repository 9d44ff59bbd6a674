/*
 * Builds a new actor bound to the given scene from an integer class ID, so callers going through
 * ActorFactory choose the actor type by number.
 */
package com.talvotra.engine.factory;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.ActorFactory;
import com.talvotra.engine.actor.ActionActor;
import com.talvotra.engine.actor.FixedActor;
import com.talvotra.engine.actor.PassiveActor;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.actor.SolidActor;
import com.talvotra.engine.scene.Scene;

/**
 * 视图层工厂
 */
public final class ViewFactory implements ActorFactory {

	@Override
	public final Actor create(Scene scene, int classID) {
		// IDs 0 to 2, 6 and 7 each return a fresh actor (for example, 6 gives a SolidActor), while
		// IDs 3 to 5 throw NullPointerException with no message.
		switch (classID) {
			case 0:
				return new PlayerActor(scene);
			case 1:
				return new ActionActor(scene);
			case 2:
				return new PassiveActor(scene);
			case 3:
				throw new NullPointerException();
			case 4:
				throw new NullPointerException();
			case 5:
				throw new NullPointerException();
			case 6:
				return new SolidActor(scene);
			case 7:
				return new FixedActor(scene);
			default:
				// Any other ID also throws NullPointerException, and its message includes the bad
				// ID.
				throw new NullPointerException("classID = " + classID + "的对象不存在！");
		}
	}
}
