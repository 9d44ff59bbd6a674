/*
 * Starts an action on the actor with a randomised amount and hands it a SpawnCallback that may
 * apply a scene entry from the game data's fourth list. run picks the entry and stores it, along
 * with a counter, in package-visible fields; the callback reads and consumes them later, so each
 * run lets the entry be applied once.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.ui.util.MathUtil;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.SceneEntry;
import com.talvotra.engine.actor.ActorPairHandler;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class SpawnAction extends AiTerminal implements BinaryReadable
{
	private byte statType;
	private short valueIndex;
	private byte indexMode;
	private short indexSource;
	SceneEntry spawnNode;
	byte spawnCounter;
	private ActorPairHandler callback = new SpawnCallback(this);

	@Override
	public final int run(Actor actor)
	{
		int value = 0;
		// One charge per run; SpawnCallback lowers it when it applies the entry.
		this.spawnCounter = 1;
		GameData gameData = (GameData) EngineFacade.getInstance().getModule(4);
		GameDataItem[] items = gameData.getList4();
		SceneEntry node = null;
		if (this.indexMode == 0)
		{
			// Index source is 1-based here, 0 means no entry
			if (this.indexSource != 0)
				node = (SceneEntry) items[(this.indexSource - 1)];
		}
		else
		{
			// In the other mode the entry index is read from customData and used 0-based, and an
			// index out of range leaves no entry.
			int entryIndex = actor.customData[this.indexSource];
			if ((entryIndex >= 0) && (entryIndex < items.length))
				node = (SceneEntry) items[entryIndex];
		}
		// The entry is kept only if property 2 is at least the entry's flags value, which
		// SpawnCallback later deducts.
		if ((node != null) && (actor.properties[2] >= node.getFlags()))
			this.spawnNode = node;
		else
			this.spawnNode = null;

		value = actor.customData[this.valueIndex];
		switch (this.statType)
		{
		case 0:
			// Stats scale by percent: property 5 of 200 and a stored value of 50 give 100; any
			// stat type other than 0 or 1 gives 0.
			value = actor.properties[5] * value / 100;
			break;
		case 1:
			value = actor.properties[7] * value / 100;
			break;
		default:
			value = 0;
			break;
		}

		// Property 15 sets the spread in thousandths: 100 on a value of 100 gives r = 10, so the
		// amount is drawn between 90 and 110, with either end raised to 0 if it is negative.
		int r = actor.properties[15] * value / 1000;
		int min = value - r;
		int max = value + r;
		if (min < 0)
			min = 0;
		if (max < 0)
			max = 0;
		value = MathUtil.getRandomInt(min, max);

		actor.startAction(this.statType, value, this.callback);

		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.statType = input.readByte();
		this.valueIndex = input.readShort();
		this.indexMode = input.readByte();
		this.indexSource = input.readShort();
	}
}
