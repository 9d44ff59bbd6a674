/*
 * Script action that looks up a sprite by unitId on the context actor's map and gives its position
 * and the speed to the pan scene. It then switches to that scene and returns 1.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.PanScene;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class PanToSpriteAction extends ConductBase {

	private short unitId;
	private short speed;

	@Override
	public final byte run(ScriptContext context) {
		Actor actor;
		PanScene scene;

		actor = ((Actor) context).getMap().getSprite(this.unitId);
		scene = (PanScene) EngineFacade.getInstance().getScene(3);
		// Unlike PanToCellAction, this uses the sprite's getX and getY as they are, with no
		// tile-centre offset added.
		scene.setTarget(actor.getX(), actor.getY(), this.speed);
		EngineFacade.getInstance().setScene(3);
		return 1;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.unitId = src.readShort(); // unitId
		this.speed = src.readShort(); // speed
	}
}
