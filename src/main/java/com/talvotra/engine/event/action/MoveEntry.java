package com.talvotra.engine.event.action;

import com.talvotra.common.io.BinaryReadable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 一个精灵的移动数据
 */
public final class MoveEntry implements BinaryReadable
{
    public short id;
    public short targetX;
    public short targetY;
    public byte facing;
    public byte endFacing;
    public short direction;
    public short endDirection;
    public short statusFlags;
    public boolean verticalFirst;
    final MoveSpritesAction owner;

    public MoveEntry(MoveSpritesAction action)
    {
        this.owner = action;
    }

    @Override
    public final void load(DataInputStream is)throws IOException
    {
        this.id = is.readShort();
        this.targetX = is.readShort();
        this.targetY = is.readShort();
        this.facing = is.readByte();
        this.endFacing = is.readByte();
        this.direction = is.readShort();
        this.endDirection = is.readShort();
        this.statusFlags = is.readShort();
        this.verticalFirst = is.readBoolean();
    }
}
