package com.talvotra.engine.bridge;

import com.talvotra.engine.ui.Label;
import com.talvotra.ui.control.PaintEvent;
import com.talvotra.engine.bridge.PaintListener;

final class ScenePaintHandler extends PaintListener {
	final TextPageView owner;
	private final Label viewport;

	ScenePaintHandler(TextPageView view, Label viewport) {
		super();
		this.owner = view;
		this.viewport = viewport;
	}

	@Override
	public final void onPaint(Object sender, PaintEvent event) {
		TextPageView.access$1300(this.owner, event.getGraphics(), this.viewport.getClientRectangle().x, this.viewport.getClientRectangle().y);
	}
}
