/*
 * Changes a system variable held in the first list of the game data module (module 4): the
 * variable at varIndex is read, adjusted by op with a fixed or random amount and written back.
 * Nothing happens when that list is null.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class RandomValueAction extends AiTerminal implements BinaryReadable
{
	private short varIndex;
	private byte op;
	private int minValue;
	private int maxValue;

	@Override
	public final int run(Actor actor)
	{
		GameData gameData = (GameData) EngineFacade.getInstance().getModule(4);
		GameDataItem[] items = gameData.getList1();
		if (items != null)
		{
			// The item at varIndex is cast to SystemVariable, so that slot has to hold one.
			SystemVariable variable = (SystemVariable) items[this.varIndex];
			int value = variable.getValue();
			switch (this.op)
			{
			// Op 0 adds minValue and op 1 stores it.
			case 0:
				value += this.minValue;
				break;
			case 1:
				value = this.minValue;
				break;
			// Ops 3 and 2 add or store a random amount from minValue to maxValue inclusive; with 1
			// and 3, Math.random() * 3 + 1 truncates to 1, 2 or 3.
			case 3:
				value += (int) (Math.random() * (this.maxValue - (this.minValue - 1)) + this.minValue);
				break;
			case 2:
				value = (int) (Math.random() * (this.maxValue - (this.minValue - 1)) + this.minValue);
				break;
			// Any other op writes the value back unchanged.
			default:
				break;
			}
			variable.setValue(value);
		}
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.varIndex = input.readShort();
		this.op = input.readByte();
		this.minValue = input.readInt();
		this.maxValue = input.readInt();
	}
}
