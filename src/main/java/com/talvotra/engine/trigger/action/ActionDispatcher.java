/*
 * Turns animation-frame event codes into engine calls for a positioned object. The calls cover
 * camera shake, clearing the sprite manager's pending events, a completion callback, and synthetic
 * pointer presses and releases. getDrawX and getDrawY turn the world position into screen space
 * using TileMap's camera, limit and pixel offset, and pointer events add the frame's width and
 * height to that point.
 */
package com.talvotra.engine.trigger.action;

import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.scene.SpriteManager;

public abstract class ActionDispatcher extends Locatable {

	private static void resetView() {
		EngineFacade.getInstance().forwardPointerDown(0, 0, -1F);
	}
	
	public final short getDrawX() {
		// x is the world coordinate of the screen's left edge. For example, camera 100, limit 16
		// and offset 4 give 112, so an object at 150 is drawn at 38.
		int x = TileMap.getCameraX() + TileMap.getLimitX() - TileMap.getPixelOffsetX();
		return (short) (getX() - x);
	}
	
	public final short getDrawY() {
		int y = TileMap.getCameraY() + TileMap.getLimitY() - TileMap.getPixelOffsetY();
		return (short) (getY() - y);
	}
	
	public final void dispatch(SpriteManager manager, Frame frame) {
		switch (frame.getEvent()) {
		case 1:
			manager.clearPending();
			// Event 1 presses at (0, 0, -1) and then falls into event 9's release, giving a full
			// press-and-release pair.
			resetView();
			// falls through
		case 9:
			EngineFacade.getInstance().forwardPointerUp(0, 0, -1F);
			break;
			
		case 3:
			manager.shake(frame.getColorG(), frame.getColorA(), frame.getColorB());
			break;
		case 4:
			onComplete();
			break;
		case 5:
			// 事件全体清除
			manager.clearPending();
			break;
		case 6:
			// 按下坐标
			int ox6 = getDrawX() + frame.getWidth();
			int oy6 = getDrawY() + frame.getHeight();
			// The shear value is divided by ten to give the angle, so 15 becomes 1.5.
			float angle6 = frame.getShear() / 10F;
			EngineFacade.getInstance().forwardPointerDown(ox6, oy6, angle6);
			break;
		case 7:
			resetView();
			break;
		case 8:
			// 抬起坐标
			int ox8 = getDrawX() + frame.getWidth();
			int oy8 = getDrawY() + frame.getHeight();
			float angle8 = frame.getShear() / 10F;
			EngineFacade.getInstance().forwardPointerUp(ox8, oy8, angle8);
			break;
			
		default:
			break;
		}
	}
	
	public abstract void onComplete();

}
