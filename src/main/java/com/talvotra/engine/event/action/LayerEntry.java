package com.talvotra.engine.event.action;

import com.talvotra.common.io.BinaryReadable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 一个层的设置数据
 */
public final class LayerEntry implements BinaryReadable
{
    public short id;
    public short offsetX;
    public short offsetY;
    public byte type;
    public byte flag;
    /**层宽*/
    public short width;
    /**层高*/
    public short height;
    /**层级编号*/
    public short zOrder;
    public boolean visible;
    final SetLayersAction owner;

    public LayerEntry(SetLayersAction action)
    {
        this.owner = action;
    }

    @Override
    public final void load(DataInputStream is)throws IOException
    {
        this.id = is.readShort();
        this.offsetX = is.readShort();
        this.offsetY = is.readShort();
        this.type = is.readByte();
        this.flag = is.readByte();
        this.width = is.readShort();
        this.height = is.readShort();
        this.zOrder = is.readShort();
        this.visible = is.readBoolean();
    }
}
