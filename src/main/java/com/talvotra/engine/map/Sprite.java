/*
 * Places one of a fixed set of Frames on the map at an offset. setFrame chooses the current frame,
 * which getDelay, draw and overlaps all read, so it must be called before any of them. draw turns
 * map coordinates into screen coordinates by subtracting the camera corner. overlaps shifts the
 * offset by the frame origin before testing rectangles.
 */
package com.talvotra.engine.map;

import com.talvotra.engine.trigger.action.Locatable;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.ui.util.MathUtil;

/**
 * 基于地图的sprite
 */
public final class Sprite extends Locatable {

	private short offsetX, offsetY;
	private Frame frame;
	private Frame[] frames;
	
	public Sprite(Frame[] frames) {
		this.frames = frames;
	}
	
	@Override
	public final short getX() {
		// The Locatable position is the raw offset, without the frame origin.
		return offsetX;
	}
	
	@Override
	public final short getY() {
		return offsetY;
	}
	
	public final short getDelay() {
		return this.frame.getDelay();
	}
	
	public final void setFrame(short index) {
		// index must be within the frames array or this throws ArrayIndexOutOfBoundsException.
		this.frame = this.frames[index];
	}
	
	/**
	 * 在指定位置绘制sprite
	 * 
	 * @param cameraX 摄像机左上角x坐标
	 * @param cameraY 摄像机左上角y坐标
	 */
	public final void draw(RenderTarget t, int cameraX, int cameraY) {
		// 绘制sprite(原点就是绘制坐标)
		this.frame.drawLayers(t, this.offsetX - cameraX, this.offsetY - cameraY);
	}
	
	/**
	 * 设定sprite的x坐标（左上角）
	 */
	public final void setOffsetX(short offsetX) {
		this.offsetX = offsetX;
	}

	/**
	 * 判断Sprite是否范围重叠
	 * 
	 * @param sx 按原点计算后的左上角x坐标
	 * @param sy 按原点计算后的左上角y坐标
	 */
	public final boolean overlaps(int sx, int sy, int sw, int sh) {
		final short w = frame.getWidth();
		final short h = frame.getHeight();
		// With offsetX 100 and originX -16, the tested rectangle starts at x 84 and spans the
		// frame width.
		return MathUtil.intersects(
			offsetX + this.frame.getOriginX(),
			offsetY + this.frame.getOriginY(), w, h, 
			sx, sy, sw, sh
		);
	}
	
	/**
	 * 设定sprite的y坐标（左上角）
	 */
	public final void setOffsetY(short offsetY) {
		this.offsetY = offsetY;
	}

}
