/*
 * Calls start on the acting actor with either the fixed index or the value stored in its
 * customData at that index.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class PropertySetAction extends AiTerminal
{
	private boolean fromCustom;
	private int index;

	@Override
	public final int run(Actor actor)
	{
		if (this.fromCustom)
			actor.start(actor.customData[this.index]);
		else
			actor.start(this.index);
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.fromCustom = input.readBoolean();
		this.index = input.readInt();
	}
}
