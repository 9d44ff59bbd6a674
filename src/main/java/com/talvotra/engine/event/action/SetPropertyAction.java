/*
 * Adds to or assigns one entry of a map sprite's properties array. The current value is read
 * straight from the array, but the result is written through setProperty rather than into the
 * array. load reads an 8-byte record of short, byte, byte and int.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetPropertyAction extends ConductBase {

	private short unitId;
	private byte property;
	private byte op;
	private int value;

	@Override
	public final byte run(ScriptContext context) {
		Actor sprite = ((Actor) context).getMap().getSprite(this.unitId);
		int current = sprite.properties[this.property];
		int result = current;

		// op 0 adds, op 1 assigns
		switch (op) {
		case 0:
			result = current + this.value;
			break;
		case 1:
			result = this.value;
			break;
		default:
			break;
		}

		// Any op other than 0 or 1 writes back the unchanged current value, so a current value of
		// 12 stays 12.
		sprite.setProperty(this.property, result);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.unitId = src.readShort(); // unitId
		this.property = src.readByte(); // property
		this.op = src.readByte(); // op
		this.value = src.readInt(); // value
	}
}
