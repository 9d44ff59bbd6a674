package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.TweenScene;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ShowAnimationAction extends ConductBase {

	private short mapId;
	private short offsetX, offsetY;
	private byte flagA;
	private byte flagB;
	private byte frames;
	private short delay;

	@Override
	public final byte run(ScriptContext context) {
		Actor actor;
		TweenScene scene;

		actor = ((Actor) context).getMap().getSprite(this.mapId);
		scene = (TweenScene) EngineFacade.getInstance().getScene(5);
		scene.setTween(actor.getDrawX() + this.offsetX, actor.getDrawY()
				+ this.offsetY, this.frames, this.flagB,
				this.delay, this.flagA);
		EngineFacade.getInstance().setScene(5);
		return 1;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.mapId = src.readShort(); // mapId
		this.offsetX = src.readShort(); // offsetX
		this.offsetY = src.readShort(); // offsetY
		this.flagA = src.readByte(); // flagA
		this.frames = src.readByte(); // frames
		this.flagB = src.readByte(); // flagB
		this.delay = src.readShort(); // delay
	}

	public String toString() {
		return super.toString();
	}
}
