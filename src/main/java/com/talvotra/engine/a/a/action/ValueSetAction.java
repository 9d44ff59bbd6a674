/*
 * Sets the acting actor's direction and then its action to values read from the stream.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import java.io.DataInputStream;
import java.io.IOException;

public class ValueSetAction extends AiTerminal implements BinaryReadable
{
	private byte action;
	private short direction;

	@Override
	public final int run(Actor actor)
	{
		actor.setDirection(this.direction);
		actor.setAction(this.action);
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		// The stream holds the short direction before the byte action, the reverse of the field
		// order.
		this.direction = input.readShort();
		this.action = input.readByte();
	}
}
