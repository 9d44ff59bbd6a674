/*
 * Shows a dialog whose name is the dialog id followed by ".u", then, depending on the mode, hides
 * the game form or shuts the game down.
 */
package com.talvotra.engine.a.a.action;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiTerminal;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.ui.UiManager;
import java.io.DataInputStream;
import java.io.IOException;

public class DialogAction extends AiTerminal implements BinaryReadable
{
	private byte mode;
	private short dialogId;

	@Override
	public final int run(Actor actor)
	{
		// Dialog id 12 yields the name "12.u"; the dialog is shown before any mode handling.
		UiManager.getInstance().createDialog(String.valueOf(this.dialogId) + ".u").showDialog();
		int result = 0;
		EngineFacade app = EngineFacade.getInstance();
		switch (this.mode)
		{
		default:
			break;
		case 1:
			app.getGameForm().hide();
			break;
		// Mode 2 disposes the game before closing its form and is the only path that returns 1;
		// every other mode returns 0.
		case 2:
			app.gameDispose();
			app.getGameForm().close();
			result = 1;
		}
		return result;
	}

	@Override
	public final void load(DataInputStream input) throws IOException
	{
		this.mode = input.readByte();
		this.dialogId = input.readShort();
	}
}
