/*
 * Loads one map animation frame from a binary stream and draws it. The frame holds an origin, a
 * size, a delay and a counted array of sprite frames, all drawn against the tileset array given to
 * the constructor. load must run before drawLayers or dispose, because layers stays null until
 * then. drawLayers installs this frame's tilesets on SpriteFrame before drawing any layer, so each
 * layer resolves against these sheets.
 */
package com.talvotra.engine.map;

import com.talvotra.engine.sprite.SpriteFrame;
import com.talvotra.engine.sprite.SpriteSheet;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.common.io.BinaryReadable;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 地图动画层帧
 */
public final class Frame implements BinaryReadable, Releasable {

	private SpriteSheet[] tilesets;
	
	private short originX, originY;
	private short width, height;
	private short delay;
	private SpriteFrame[] layers;
	
	public Frame(SpriteSheet[] tilesets) {
		this.tilesets = tilesets;
	}
	
	public final short getOriginX() {
		return originX;
	}
	
	public final short getOriginY() {
		return originY;
	}
	
	public final short getWidth() {
		return width;
	}
	
	public final short getHeight() {
		return height;
	}
	
	public final short getDelay() {
		return delay;
	}
	
	public final SpriteFrame[] getLayers() {
		return layers;
	}

	@Override
	public final void dispose() {
		// Each slot is cleared before the array is dropped, so a caller still holding the array
		// from getLayers sees only nulls.
		for (int i = 0; i < this.layers.length; i++) {
			this.layers[i] = null;
		}
		this.layers = null;
	}
	
	/**
	 * 绘制帧
	 * 
	 * @param t 渲染目标
	 * @param ox 绘制原点x坐标
	 * @param oy 绘制原点y坐标
	 */
	public final void drawLayers(RenderTarget t, int ox, int oy) {
		// 渲染帧层
		SpriteFrame.setSheets(this.tilesets);
		// Layers are drawn in stored order, index 0 first, all at the same origin.
		for (int i = 0; i < this.layers.length; i++) {
			this.layers[i].draw(t, ox, oy, false);
		}
	}

	@Override
	public final void load(DataInputStream data) throws IOException {
		// The stream layout is five big-endian shorts in this fixed order, then a short layer
		// count, then that many SpriteFrame records.
		originX = data.readShort();
		originY = data.readShort();
		width = data.readShort();
		height = data.readShort();
		delay = data.readShort();
		// count is a signed short, so a negative value makes the array allocation below throw
		// NegativeArraySizeException.
		short count = data.readShort();
		layers = new SpriteFrame[count];
		for (int i = 0; i < count; i++) {
			layers[i] = SpriteFrame.read(data);
		}
	}

}
