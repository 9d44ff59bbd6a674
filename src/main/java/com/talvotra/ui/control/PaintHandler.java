package com.talvotra.ui.control;

final class PaintHandler extends PainterListener
{
	final Widget owner;

	PaintHandler (Widget uiControl)
	{
		owner = uiControl;
	}

	@Override
	public final void onPaint (Object sender, PaintEvent canvas)
	{
		((Widget) sender).paintSelf(canvas);
	}
}
