package com.talvotra.engine.event.action;

import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ScrollSettingsAction extends ConductBase {

	private byte direction = -1;
	private short step, period, accel, accelPeriod;

	@Override
	public final byte run(ScriptContext context) {
		TileMap.setDirection(this.direction);
		TileMap.setScrollStep(this.step);
		TileMap.setScrollPeriod(this.period);
		TileMap.setScrollAccel(this.accel);
		TileMap.setAccelPeriod(this.accelPeriod);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.direction = src.readByte(); // direction
		this.step = src.readShort(); // step
		this.period = src.readShort(); // period
		this.accel = src.readShort(); // accel
		this.accelPeriod = src.readShort(); // accelPeriod
	}
}
