package com.talvotra.engine.event.action;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SetValueAction2 extends ConductBase {

	private short mapId, index, leftTarget, leftValue, rightTarget, rightValue;
	private byte target, leftOp, valueOp, operator, rightOp;
	private GameData gameData2;

	public SetValueAction2() {
		this.gameData2 = EngineFacade.getInstance().getGameDataAddin();
	}

	// op 0 adds the value to the current one, op 1 assigns it
	private void applyAssignment(Actor sprite, byte category, short key,
			int value, byte op) {
		int current;
		SystemVariable var;
		TaskEntry entry;

		switch (category) {
		case 0:
			if (op == 0) {
				current = (int) sprite.baseInfo[key];
				value += current;
				sprite.setBaseInfo((int) key, (short) value);
			} else if (op == 1) {
				sprite.setBaseInfo((int) key, (short) value);
			}
			break;
		case 1:
			if (op == 0) {
				current = sprite.properties[key];
				value += current;
				sprite.setProperty((int) key, value);
			} else if (op == 1) {
				sprite.setProperty((int) key, value);
			}
			break;
		case 2:
			if (op == 0) {
				sprite.customData[key] = sprite.customData[key] + value;
			} else if (op == 1) {
				sprite.customData[key] = value;
			}
			break;
		case 3:
			var = this.gameData2.getSystemVariate((int) key);
			if (op == 0) {
				var.setValue(var.getValue() + value);
			} else if (op == 1) {
				var.setValue(value);
			}
			break;
		case 4:
			entry = this.gameData2.getTask(key);
			if (op == 0) {
				entry.setState((short) (entry.getState() + value));
			} else if (op == 1) {
				entry.setState((short) value);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager map;
		Actor targetSprite;
		int leftValue = 0;
		int rightValue = 0;

		map = ((Actor) context).getMap();
		leftValue = resolveValue(map, this.leftTarget, this.leftOp,
				this.leftValue);
		rightValue = resolveValue(map, this.rightTarget, this.rightOp,
				this.rightValue);
		int result = MathUtil.compute(leftValue, this.operator, rightValue);

		// global variables and tasks need no sprite
		if (this.target == 3 || this.target == 4) {
			targetSprite = null;
		} else {
			targetSprite = map.getSprite(this.mapId);
		}

		applyAssignment(targetSprite, this.target, this.index, result,
				this.valueOp);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.mapId = src.readShort(); // mapId
		this.target = src.readByte(); // target
		this.index = src.readShort(); // index
		this.valueOp = src.readByte(); // valueOp
		this.leftTarget = src.readShort(); // leftTarget
		this.leftOp = src.readByte(); // leftOp
		this.leftValue = src.readShort(); // leftValue
		this.operator = src.readByte(); // operator
		this.rightTarget = src.readShort(); // rightTarget
		this.rightOp = src.readByte(); // rightOp
		this.rightValue = src.readShort(); // rightValue
	}

	public String toString() {
		return super.toString();
	}
}
