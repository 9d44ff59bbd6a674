package com.talvotra.engine.factory;

import com.talvotra.engine.ai.scene.actor.Actor;
import com.talvotra.engine.actor.ActorFactory;
import com.talvotra.engine.actor.Actor2;
import com.talvotra.engine.ai.scene.actor.ControlActor;
import com.talvotra.engine.ai.scene.actor.EffectActor;
import com.talvotra.engine.ai.scene.actor.MoverActor;
import com.talvotra.engine.ai.scene.actor.TileActor;
import com.talvotra.engine.scene.Scene;

/**
 * 视图层工厂
 */
public final class ViewFactory implements ActorFactory {

	@Override
	public final Actor create(Scene scene, int classID) {
		switch (classID) {
			case 0:
				return new Actor2(scene);
			case 1:
				return new ControlActor(scene);
			case 2:
				return new EffectActor(scene);
			case 3:
				throw new NullPointerException();
			case 4:
				throw new NullPointerException();
			case 5:
				throw new NullPointerException();
			case 6:
				return new MoverActor(scene);
			case 7:
				return new TileActor(scene);
			default:
				throw new NullPointerException("classID = " + classID + "的对象不存在！");
		}
	}
}
