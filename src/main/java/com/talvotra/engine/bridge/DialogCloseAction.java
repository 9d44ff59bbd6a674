/*
 * When an option is picked in the bound list, stores the list's selected index as the chosen
 * option on the presenter's message, then closes the dialog form.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.ui.Form;
import com.talvotra.engine.ui.ListView;
import com.talvotra.ui.control.ListListener;

final class DialogCloseAction extends ListListener {
	final DialogPresenter owner;
	private final ListView options;
	private final Form dialog;

	DialogCloseAction(DialogPresenter presenter, ListView options, Form dialog) {
		super();
		this.owner = presenter;
		this.options = options;
		this.dialog = dialog;
	}

	@Override
	public final void onSelect() {
		this.owner.message.setSelectedOption(this.options.getSelectedIndex());
		this.dialog.close();
	}
}
