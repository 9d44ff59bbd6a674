/*
 * Resolves a unit through findUnit and, when one is found, has the acting actor's map mark it as
 * dynamic.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class ObjectCopyAction extends AiTerminal implements BinaryReadable
{
	private short sourceIndex;

	@Override
	public final int run(Actor actor)
	{
		Actor source = findUnit(actor, this.sourceIndex);
		if (source != null)
			actor.getMap().markDynamic(source);
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.sourceIndex = input.readShort();
	}
}
