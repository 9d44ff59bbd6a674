/*
 * Forwards each paint event of the text page's button control to TextPageView.drawPage, which
 * draws the speaker name and visible lines into the event's graphics.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.PainterListener;

final class PagePaintHandler extends PainterListener {
	final TextPageView owner;

	PagePaintHandler(TextPageView view) {
		super();
		this.owner = view;
	}

	@Override
	public final void onPaint(Object sender, PaintEvent event) {
		TextPageView.drawPage(this.owner, event.getGraphics());
	}
}
