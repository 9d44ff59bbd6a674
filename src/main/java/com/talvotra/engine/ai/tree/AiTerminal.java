/*
 * Base for action nodes run when a rule holds: run reports whether later terminals are skipped,
 * findUnit can redirect a lookup to a sprite chosen by the triggerer's priority, and
 * applyOperation adds to or sets a value in an actor array, a system variable or a task state.
 */
package com.talvotra.engine.ai.tree;

import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.actor.Actor;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * AI执行器父类
 */
public abstract class AiTerminal extends AiTreeNode {

	public static final int TERMINAL_STOP_NEXT_TERMINALS = 1;
	
	/**
	 * terminal执行函数，规则满足时都将执行该函数
	 * @param actor 逻辑执行者.
	 * @return 返回是否终止该规则的下一个terminal执行.
	 */
	public abstract int run(Actor actor);
	
	@Override
	public final Actor findUnit(Actor triggerer, short unitId) {
		Actor unit = super.findUnit(triggerer, unitId);
		byte triggerLayer = triggerer.getLayer();
		// Example: with triggerer layer 3, priority 5, and a found unit whose baseInfo[12] is 3,
		// the map's sprite 5 is returned instead; a negative priority skips this.
		short triggerId = triggerer.getPriority();
		// baseInfo[12]与触发者的层相同时，改用地图中triggerId对应的精灵
		if (triggerId >= 0 && unit != null && unit.baseInfo[12] == triggerLayer)
			return triggerer.getMap().getSprite(triggerId);
		return unit;
	}
	
	public abstract void load(DataInputStream dis) throws IOException;
	
	/** operatorType：0为累加，1为赋值 */
	public final void applyOperation(Actor actor, byte operandType, short operandIndex, int value, byte operatorType){
		int old;
		SystemVariable gVar;
		TaskEntry task;
		// Types 0 to 2 write to the actor, so a null actor makes them a no-op; types 3 and 4
		// ignore the actor.
		if (actor == null && operandType <= 2)
			return;
		switch (operandType) {
		case 0:
			old = actor.baseInfo[operandIndex];
			// baseInfo and task state are cast to short, so sums wrap, e.g. 32767 + 1 becomes
			// -32768; an operatorType other than 0 or 1 changes nothing.
			if (operatorType == 0)
				actor.setBaseInfo(operandIndex, (short) (old + value));
			else if (operatorType == 1)
				actor.setBaseInfo(operandIndex, (short)value);
			break;
		case 1:
			old = actor.properties[operandIndex];
			if (operatorType == 0)
				actor.setProperty(operandIndex, old + value);
			else if (operatorType == 1)
				actor.setProperty(operandIndex, value);
			break;
		case 2:
			old = actor.customData[operandIndex];
			if (operatorType == 0)
				actor.customData[operandIndex] = old + value;
			else if (operatorType == 1)
				actor.customData[operandIndex] = value;
			break;
		case 3:
			gVar = gameData.getSystemVariate(operandIndex);
			old = gVar.getValue();
			if (operatorType == 0)
				gVar.setValue(old + value);
			else if (operatorType == 1)
				gVar.setValue(value);
			break;
		case 4:
			task = gameData.getTask(operandIndex);
			old = task.getState();
			if (operatorType == 0)
				task.setState((short)(old + value));
			else if (operatorType == 1)
				task.setState((short)value);
			break;
		}
	}
}
