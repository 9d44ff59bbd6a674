/*
 * Turns touch events into engine key events for a Control: event type 0 sends the press key, and
 * every other type sends the release key.
 */
package com.talvotra.engine.ui;

final class KeyHandler extends com.talvotra.ui.control.TouchListener
{
	final Control owner;
	private final int pressKey;
	private final int releaseKey;
	
	KeyHandler (Control owner, int pressKey, int releaseKey)
	{
		super();
		this.owner = owner;
		this.pressKey = pressKey;
		this.releaseKey = releaseKey;
	}

	@Override
	public final void onTouch (Object data, com.talvotra.ui.control.MouseState event)
	{
		final int type = event.getMouseType();
		
		// type 0 is a press, anything else a release
		if (type == 0)
		{
			com.talvotra.engine.bridge.EngineFacade.getInstance().keyPressed(pressKey);
		}else
			com.talvotra.engine.bridge.EngineFacade.getInstance().keyReleased(releaseKey);
	}
}
