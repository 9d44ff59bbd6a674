/*
 * Script action that computes "left operation right" from two resolved operands and writes the
 * result into one target slot. run resolves both operands against the context actor's map and
 * combines them with MathUtil.compute. applyAssignment then adds the result to the slot or
 * overwrites it, as mode selects. targetType picks the slot: sprite base info, properties or
 * custom data, a global system variable, or a task state.
 */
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

public class CombineValuesAction extends ConductBase {

	private short unitId, targetIndex, leftUnit, leftIndex, rightUnit, rightIndex;
	private byte targetType, leftType, mode, operation, rightType;
	private GameData gameData;

	public CombineValuesAction() {
		this.gameData = EngineFacade.getInstance().getGameDataAddin();
	}

	// op 0 adds the value to the current one, op 1 assigns it
	private void applyAssignment(Actor sprite, byte category, short key,
			int value, byte op) {
		int current;
		SystemVariable var;
		TaskEntry entry;

		// An op other than 0 or 1, or a category outside 0 to 4, leaves everything unchanged.
		switch (category) {
		case 0:
			if (op == 0) {
				current = sprite.baseInfo[key];
				value += current;
				// Base info is stored as a short, so the sum is truncated: 32000 plus 1000 gives
				// 33000, which becomes -32536.
				sprite.setBaseInfo(key, (short) value);
			} else if (op == 1) {
				sprite.setBaseInfo(key, (short) value);
			}
			break;
		case 1:
			if (op == 0) {
				current = sprite.properties[key];
				value += current;
				sprite.setProperty(key, value);
			} else if (op == 1) {
				sprite.setProperty(key, value);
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
			// Categories 3 and 4 never touch the sprite argument, which run passes as null for
			// them.
			var = this.gameData.getSystemVariate(key);
			if (op == 0) {
				var.setValue(var.getValue() + value);
			} else if (op == 1) {
				var.setValue(value);
			}
			break;
		case 4:
			entry = this.gameData.getTask(key);
			if (op == 0) {
				// Task state is also a short, so the same truncation applies to sums and to
				// assigned values.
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
		// Both operands are resolved before the target sprite is looked up, so reads finish before
		// the single write.
		leftValue = resolveValue(map, this.leftUnit, this.leftType,
				this.leftIndex);
		rightValue = resolveValue(map, this.rightUnit, this.rightType,
				this.rightIndex);
		int result = MathUtil.compute(leftValue, this.operation, rightValue);

		// global variables and tasks need no sprite
		if (this.targetType == 3 || this.targetType == 4) {
			targetSprite = null;
		} else {
			targetSprite = map.getSprite(this.unitId);
		}

		applyAssignment(targetSprite, this.targetType, this.targetIndex, result,
				this.mode);
		return 0;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		// Fields are read in stream order, which interleaves the target, left and right groups.
		// The record is 17 bytes: six shorts and five bytes.
		this.unitId = src.readShort(); // unitId
		this.targetType = src.readByte(); // targetType
		this.targetIndex = src.readShort(); // targetIndex
		this.mode = src.readByte(); // mode
		this.leftUnit = src.readShort(); // leftUnit
		this.leftType = src.readByte(); // leftType
		this.leftIndex = src.readShort(); // leftIndex
		this.operation = src.readByte(); // operation
		this.rightUnit = src.readShort(); // rightUnit
		this.rightType = src.readByte(); // rightType
		this.rightIndex = src.readShort(); // rightIndex
	}
}
