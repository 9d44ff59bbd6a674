/*
 * Script action that reads a sprite id, layer, position, mode and visibility. When run, it passes
 * them to configureSprite on the context actor's map and returns 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetAttributeAction extends ConductBase {

	private short unitId;
	private byte layer;
	private short x;
	private short y;
	private byte mode;
	private boolean visible;

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager map = ((Actor) context).getMap();
		// The arguments go in x, y, layer order, while the stream stores layer before x and y.
		map.configureSprite(this.unitId, this.x, this.y, this.layer,
				this.mode, this.visible);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.unitId = src.readShort(); // unitId
		this.layer = src.readByte(); // layer
		this.x = src.readShort(); // x
		this.y = src.readShort(); // y
		this.mode = src.readByte(); // mode
		this.visible = src.readBoolean(); // visible
	}
}
