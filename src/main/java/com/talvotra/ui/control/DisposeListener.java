package com.talvotra.ui.control;

import java.util.Map;
import java.util.Set;

final class DisposeListener extends EventListener
{
	final Widget owner;

	DisposeListener (Widget uiControl)
	{
		owner = uiControl;
	}

	@Override
	public final void onEvent(Object x, Event data)
	{
		Widget ui = (Widget) x;
		ui.text = null;
		ui.created = false;
		ui.location = null;
		ui.boundsRect = null;
		ui.clientRect = null;
		ui.canvas.dispose();
		ui.canvas = null;
		ui.childEvent = null;
		ui.painterHandlers.clear();
		ui.painterHandlers = null;
		for (Map.Entry entry : (Set<Map.Entry>) ui.painterStates.entrySet())
		{
			((PainterState)entry.getValue()).dispose();
		}
		ui.painterStates.clear();
		ui.painterStates = null;

		if (ui.children != null)
		{
			for (int index = 0; index< ui.children.size(); index++)
			{
				((Widget) ui.children.get(index)).dispose();
			}

			ui.children.clear();
			ui.children = null;
		}

		ui.hitPoint = null;


	}
}
