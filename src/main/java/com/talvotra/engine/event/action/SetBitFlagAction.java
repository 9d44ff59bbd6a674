/*
 * Script action that sets or clears one status flag bit on a sprite of the context actor's map. It
 * does nothing if getSprite returns null for that id.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetBitFlagAction extends ConductBase {

	private short unitId;
	private byte bit;
	private boolean set;

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager map = ((Actor) context).getMap();
		Actor sprite = map.getSprite(unitId);

		if (sprite != null) {
			if (set) {
				// The mask has one bit at position bit, so bit 3 gives 8. Java uses only the low
				// five bits of the shift count, so bit 33 gives 2, just as bit 1 does.
				sprite.addStatusFlags(1 << bit);
			} else {
				sprite.clearStatusFlags(1 << bit);
			}
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.unitId = src.readShort(); // unitId
		this.bit = src.readByte(); // bit
		this.set = src.readBoolean(); // set
	}
}
