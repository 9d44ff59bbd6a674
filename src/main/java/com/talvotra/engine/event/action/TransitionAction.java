/*
 * Script action that sets up the stage scene with the context actor's map, mode, speed and
 * duration. It then switches to that scene and returns 1.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.StageScene;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.scene.TransitionScene;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class TransitionAction extends ConductBase {

	private byte mode;
	private short speed, duration;

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager sm = ((Actor) context).getMap();

		StageScene scene = (StageScene) EngineFacade.getInstance().getScene(4);
		// The map is cast to TransitionScene, so a map of any other type throws ClassCastException
		// here.
		scene.setup((TransitionScene) sm, this.mode, this.speed, this.duration);

		EngineFacade.getInstance().setScene(4);
		return 1;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.mode = src.readByte(); // mode
		this.speed = src.readShort(); // speed
		this.duration = src.readShort(); // duration

	}
}
