package com.talvotra.engine.bridge;

import com.talvotra.ui.control.MouseState;
import com.talvotra.engine.bridge.TouchListener;

final class PageRefreshHandler extends TouchListener {
	final TextPageView owner;

	PageRefreshHandler(TextPageView view) {
		super();
		this.owner = view;
	}

	@Override
	public final void onTouch(Object sender, MouseState mouse) {
		this.owner.advancePage();
	}
}
