/*
 * Tests a system variable from the first list of the game data module (module 4) against a loaded
 * operand, using MathUtil.compare with the loaded operator code.
 */
package com.talvotra.engine.a.a.condition;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiCondition;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class AttributeCondition extends AiCondition
{
	private short slotIndex;
	private byte operator;
	private int operand;

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.slotIndex = input.readShort();
		this.operator = input.readByte();
		this.operand = input.readInt();
	}

	@Override
	public final boolean check(Actor actor)
	{
		GameData gameData = (GameData) EngineFacade.getInstance().getModule(4);
		GameDataItem[] items = gameData.getList1();
		if (items != null)
		{
			// The item at slotIndex is cast to SystemVariable, so that slot must hold one.
			SystemVariable variable = (SystemVariable) items[this.slotIndex];
			if (MathUtil.compare(variable.getValue(), this.operator, this.operand))
				return true;
		}
		// A null list makes the condition false; the acting actor is not consulted.
		return false;
	}
}
