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

public class ShowMessageAction extends ConductBase {

	private byte slot;
	private short x, y;

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager sm = ((Actor) context).getMap();

		StageScene scene = (StageScene) EngineFacade.getInstance().getScene(4);
		scene.setup((TransitionScene) sm, this.slot, this.x, this.y);

		EngineFacade.getInstance().setScene(4);
		return 1;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.slot = src.readByte(); // slot
		this.x = src.readShort(); // x
		this.y = src.readShort(); // y

	}

	public String toString() {
		return super.toString();
	}
}
