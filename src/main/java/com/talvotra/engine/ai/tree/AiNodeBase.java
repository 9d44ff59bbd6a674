/*
 * Base for AI tree nodes: it holds the game data taken from EngineFacade, resolves operand triples
 * to ints from actor stats, system variables or task states, and finds actors by id.
 */
package com.talvotra.engine.ai.tree;

import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.platform.lifecycle.Releasable;

import java.util.Iterator;

public abstract class AiNodeBase implements Releasable {
	protected GameData gameData;
	
	public AiNodeBase() {
		gameData = EngineFacade.getInstance().getGameDataAddin();
	}
	
	public final int evaluateOperand(Actor actor, short unitId, byte operandType, short operandIndex) {
		// 0~2：角色数值；3：系统变量；4：任务状态
		switch (operandType) {
		case 0:
		case 1:
		case 2:
			// For types 0 to 2, the type itself is passed to getStat as its first argument.
			Actor unit = findUnit(actor, unitId);
			if (unit != null)
				return unit.getStat(operandType, operandIndex);
			break;
		case 3:
			return gameData.getSystemVariate(operandIndex).getValue();
		case 4:
			return gameData.getTask(operandIndex).getState();
		}
		new Exception();
		// Reached when types 0 to 2 find no unit or the type is outside 0 to 4, and -1 is returned
		// in those cases.
		return -1;
	}
	
	public Actor findUnit(Actor triggerer, short unitId) {
		Actor actor = triggerer;
		// baseInfo[10]为角色id，不是触发者本身时在地图的精灵列表中查找
		if (actor.baseInfo[10] != unitId) {
			Iterator it = triggerer.getMap().getSpriteList().iterator();
			while (it.hasNext()) {
				actor = (Actor) it.next();
				if (actor.baseInfo[10] == unitId)
					return actor;
			}
			return null;
		}
		return actor;
	}
	
	@Override
	public void dispose() {}
}
