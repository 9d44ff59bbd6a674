package com.talvotra.ui.control;

final class PaintHandler extends PainterListener
{
	final Widget owner;

	PaintHandler (Widget uiControl)
	{
		owner = uiControl;
	}

	@Override
	public final void onPaint (Object sender, Canvas canvas)
	{
		((Widget) sender).paintSelf(canvas);
	}
}
