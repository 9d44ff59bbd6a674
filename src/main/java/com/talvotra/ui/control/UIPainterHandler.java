package com.talvotra.ui.control;

final class UIPainterHandler extends PainterListener
{
	final Widget owner;
	private final Painter painter;
	private final PainterState state;
	private final int offsetX ;
	private final int offsetY;

	UIPainterHandler (Widget uiControl, Painter painter, PainterState state,
					  int offsetX, int offsetY)
	{
		this.owner = uiControl;
		this.painter = painter;
		this.state = state;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	@Override
	public final void onPaint(Object sender, PaintEvent canvas)
	{
		this.painter.paint(canvas.getGraphics(), this.state, this.offsetX,this.offsetY);
	}
}
