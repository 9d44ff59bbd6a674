/*
 * Runs when the text page dialog closes. It empties and drops the page's line and highlight lists
 * and clears the speaker name and control references, so bindViews must rebuild them before the
 * page is drawn again.
 */
package com.talvotra.engine.bridge;

import com.talvotra.ui.control.StateEvent;
import com.talvotra.ui.control.StateEventListener;

final class PageResetHandler extends StateEventListener {
	final TextPageView owner;

	PageResetHandler(TextPageView view) {
		super();
		this.owner = view;
	}

	@Override
	public final void onEvent(Object sender, StateEvent event) {
	    if(this.owner.lines != null) {
			this.owner.lines.clear();
			this.owner.lines = null;
		}

	    if(this.owner.highlights != null) {
			this.owner.highlights.clear();
			this.owner.highlights = null;
		}

	    this.owner.speakerName = null;
	    this.owner.scrollView = null;
	    this.owner.dialog = null;
	    this.owner.canvas = null;
	}
}
