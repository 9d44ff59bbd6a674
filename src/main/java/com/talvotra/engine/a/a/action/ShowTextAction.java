/*
 * Looks up a text by id through the engine facade and shows it as a toast, using the kind,
 * rectangle and duration read from the stream.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ui.ToastManager;
import java.io.DataInputStream;
import java.io.IOException;

public class ShowTextAction extends AiTerminal implements BinaryReadable
{
	private int textId;
	private byte kind;
	private int x;
	private int y;
	private int width;
	private int height;
	private short duration;

	@Override
	public final int run(Actor actor)
	{
		String text = EngineFacade.getInstance().getText(this.textId);
		// The acting actor plays no part; only the loaded parameters decide what is shown.
		ToastManager.getInstance().show(text, this.kind, this.x, this.y, this.width, this.height, this.duration);
		return 0;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		// The record is an int, a byte, four ints and a short, 23 bytes in all.
		this.textId = input.readInt();
		this.kind = input.readByte();
		this.x = input.readInt();
		this.y = input.readInt();
		this.width = input.readInt();
		this.height = input.readInt();
		this.duration = input.readShort();
	}
}
