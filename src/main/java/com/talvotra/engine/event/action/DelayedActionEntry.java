package com.talvotra.engine.event.action;

import com.talvotra.common.io.BinaryReadable;

import java.io.DataInputStream;
import java.io.IOException;

public final class DelayedActionEntry implements BinaryReadable {

	public short id;
	public byte facing;
	public byte endFacing;
	public short direction;
	public byte actionType;
	public byte repeatCount;
	public short delay;

	final DelayedActionsAction owner;

	public DelayedActionEntry(DelayedActionsAction owner) {
		this.owner = owner;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.id = src.readShort(); // id
		this.facing = src.readByte(); // facing
		this.endFacing = src.readByte(); // endFacing
		this.direction = src.readShort(); // direction
		this.actionType = src.readByte(); // actionType
		this.repeatCount = src.readByte(); // repeatCount
		this.delay = src.readShort(); // delay
	}
}
