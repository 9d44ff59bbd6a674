/*
 * Script action that starts a tween at a point offset from a sprite's draw position. It passes
 * start and end values, duration and mode to the tween scene, then switches to that scene and
 * returns 1.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.TweenScene;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class PointerTweenAction extends ConductBase {

	private short unitId;
	private short offsetX, offsetY;
	private byte mode;
	private byte endValue;
	private byte startValue;
	private short duration;

	@Override
	public final byte run(ScriptContext context) {
		Actor actor;
		TweenScene scene;

		actor = ((Actor) context).getMap().getSprite(this.unitId);
		scene = (TweenScene) EngineFacade.getInstance().getScene(5);
		// The point is the draw position plus the stored offsets; for example, draw x 100 with
		// offsetX -8 gives 92.
		scene.setTween(actor.getDrawX() + this.offsetX, actor.getDrawY()
				+ this.offsetY, this.startValue, this.endValue,
				this.duration, this.mode);
		EngineFacade.getInstance().setScene(5);
		return 1;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.unitId = src.readShort(); // unitId
		this.offsetX = src.readShort(); // offsetX
		this.offsetY = src.readShort(); // offsetY
		// The stream order is mode, start, end, duration, which differs from the argument order of
		// setTween.
		this.mode = src.readByte(); // mode
		this.startValue = src.readByte(); // startValue
		this.endValue = src.readByte(); // endValue
		this.duration = src.readShort(); // duration
	}
}
