package com.talvotra.ui.control;

final class SelfPaintHandler extends PainterListener
{
	final Widget owner;

	SelfPaintHandler (Widget uiControl)
	{
		owner = uiControl;
	}

	@Override
	public final void onPaint (Object sender, PaintEvent canvas)
	{
		((Widget) sender).paintSelf(canvas);
	}
}
