/*
 * Moves a target actor toward the pointer on mouse events. A press either continues a planned
 * stepped move or plans a new one from the actor's position and speed and the pointer's world
 * position. A release clears the move. A type-2 event keeps stepping while dragging, and once the
 * steps run out it puts the actor on the pointer. stepX, stepY and remainingSteps persist between
 * runs, so each run moves the actor at most one step.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.map.TileMap;
import com.talvotra.ui.control.MouseState;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI 节点动作：拖拽精灵随鼠标移动。
 *
 */
public class MouseMoveAction extends AiTerminal implements BinaryReadable {

	/** 移动步长 X */
	private int stepX;
	/** 移动步长 Y */
	private int stepY;
	/** 剩余移动步数 */
	private int remainingSteps;
	/** 目标精灵名索引 */
	private short targetIndex;
	/** 是否处于拖拽状态 */
	private boolean dragging;

	/**
	 * 推进一步移动。
	 *
	 * @return 若还有步数则前进并返回 true，步数耗尽返回 false
	 */
	private boolean advanceStep(Actor actor) {
		boolean moved = false;
		// When no steps remain, baseInfo 7 and 8 (used here as the x and y position) are left
		// unchanged.
		if (remainingSteps != 0) {
			remainingSteps--;
			actor.baseInfo[7] += stepX;
			actor.baseInfo[8] += stepY;
			moved = true;
		}
		return moved;
	}

	@Override
	public final int run(Actor actor) {
		// 获取当前鼠标事件，若无事件则跳过
		MouseState me = EngineFacade.getInstance().getTouchEvent();
		if (me == null) {
			return 0;
		}
		// 将鼠标屏幕坐标转换为世界坐标
		short mx = (short) (TileMap.getCameraX() + me.getX());
		short my = (short) (TileMap.getCameraY() + me.getY());
		Actor sprite = findUnit(actor, targetIndex);
		// Mouse types other than 0, 1 and 2 change nothing.
		switch (me.getMouseType()) {
			case 0:
				// 开始拖拽：记录拖拽状态，若步数为 0 则重新规划移动
				dragging = true;
				if (sprite != null && !advanceStep(sprite)) {
					// 计算从当前位置到目标位置的方向、距离和步长
					short sx = sprite.baseInfo[7];
					short sy = sprite.baseInfo[8];
					int dx = mx - sx;
					int dy = my - sy;
					int direction = MathUtil.angle(dx, dy);
					int distance = MathUtil.distance(dx, dy);
					short speed = sprite.baseInfo[15];
					stepX = MathUtil.stepX(speed, direction);
					stepY = MathUtil.stepY(speed, direction);
					// A speed of 0 plans no steps, so a later type-2 event puts the actor straight
					// on the pointer.
					if (speed != 0) {
						// For example, a distance of 100 at speed 8 plans 12 steps. The 4 units
						// left over are covered when case 2 puts the actor on the pointer.
						remainingSteps = distance / speed;
					} else {
						remainingSteps = 0;
					}
				}
				break;
			case 1:
				// 松开鼠标：停止拖拽
				remainingSteps = 0;
				dragging = false;
				break;
			case 2:
				// 拖拽状态下按步移动，步数耗尽后直接跳到鼠标位置
				if (dragging && sprite != null) {
					if (!advanceStep(sprite)) {
						sprite.baseInfo[7] = mx;
						sprite.baseInfo[8] = my;
					}
				}
				break;
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream dis) throws IOException {
		// Only the target index comes from the stream; step and drag state start at their
		// defaults.
		targetIndex = dis.readShort();
	}
}
