/*
 * Runs a stepwise movement cycle: start arms a countdown, and each update call advances a byte
 * state, setting posY from getY offset by the remaining amount before the subclass's tryMove
 * decides whether the step succeeds.
 */
package com.talvotra.engine.trigger.action;

import com.talvotra.engine.map.TileMap;

public abstract class MovementAction extends ActionDispatcher {

	protected byte state;
	
	// 剩余量
	private float remaining;
	
	protected short posX;

	protected short posY;
	
	public final byte getState() {
		return state;
	}
	
	/**
	 * 开始行动
	 * 
	 * @param amount
	 */
	public void start(int amount) {
		remaining = amount;
		state = 1;
	}
	
	/**
	 * 移动
	 * 
	 * @param map		地图
	 * @param step		步进
	 * @param part		身体部位
	 * @param face		面向
	 */
	public final void update(TileMap map, float step, byte part, byte face) {

		boolean moved;
		short limit;
		
		// State 0 and any unlisted state do nothing, so update has no effect until start is
		// called.
		switch (state) {
		case 1:
			remaining -= step;
			// Overshooting clamps to zero and counts as moved without calling tryMove; for
			// example, start(10) with step 4 gives 6, then 2, then below zero.
			if (remaining < 0) {
				remaining = 0;
				moved = true;
			} else {
				posY = getY();
				switch (part) {
				case 0: // 脚
					posY += remaining;
					break;
		
				case 1: // 头
					posY -= remaining;
					break;
		
				default:
					break;
				}
				moved = tryMove(face, true);
			}
			
			if (moved) {
				state = 2;
			}
			break;
		
		// States 2 and 5 last exactly one update each before moving on.
		case 2:
			state = 3;
			break;
			
		case 3:
		case 4:
		case 6:
			remaining += step;
			limit = map.getTileHeight();
			if (remaining > limit) {
				remaining = limit;
			}
			posY = getY();
			switch (part) {
			case 0: // 脚
				posY -= remaining;
				break;
		
			case 1: // 头
				posY += remaining;
				break;
		
			default:
				break;
			}
			
			// On success, states 3 and 4 go to 5, while state 6 keeps its state and only resets
			// the amount.
			if (tryMove(face, false)) {
				remaining = 0;
				if (state != 6) {
					state = 5;
				}
			} else {
				// A failed try in state 6 drops back to 3, and the break stops it from advancing
				// to 4 in the same call.
				if (state == 6) {
					state = 3;
					break;
				}
			}
			if (state == 3) {
				state = 4;
			}
			break;
			
		case 5:
			state = 6;
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 尝试走向下一个格子
	 */
	public abstract boolean tryMove(byte direction, boolean collision);
	
}
