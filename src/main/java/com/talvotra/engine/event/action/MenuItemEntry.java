package com.talvotra.engine.event.action;

import com.talvotra.common.io.BinaryReadable;

import java.io.DataInputStream;
import java.io.IOException;

public final class MenuItemEntry implements BinaryReadable {

	public short id;
	public byte type;
	public byte count;
	public short target;
	public byte mode;
	public byte flags;
	public short extra;

	final ShowMenuAction owner;

	public MenuItemEntry(ShowMenuAction owner) {
		this.owner = owner;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.id = src.readShort(); // id
		this.type = src.readByte(); // type
		this.count = src.readByte(); // count
		this.target = src.readShort(); // target
		this.mode = src.readByte(); // mode
		this.flags = src.readByte(); // flags
		this.extra = src.readShort(); // extra
	}
}
