package com.talvotra.engine.event.action;

import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ConfigAction extends ConductBase {

	private byte channel = -1;
	private short volume, pan, pitch, speed;

	@Override
	public final byte run(ScriptContext context) {
		TileMap.setDirection(this.channel);
		TileMap.setScrollStep(this.volume);
		TileMap.setScrollPeriod(this.pan);
		TileMap.setScrollAccel(this.pitch);
		TileMap.setAccelPeriod(this.speed);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.channel = src.readByte(); // channel
		this.volume = src.readShort(); // volume
		this.pan = src.readShort(); // pan
		this.pitch = src.readShort(); // pitch
		this.speed = src.readShort(); // speed
	}

	public String toString() {
		return super.toString();
	}
}
