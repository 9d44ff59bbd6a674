/*
 * Touch listener that calls advancePage on its text page view for every touch, ignoring both the
 * sender and the mouse state.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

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
