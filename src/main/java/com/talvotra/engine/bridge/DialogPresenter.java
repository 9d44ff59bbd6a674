/*
 * Shows a choice dialog for a dialogue action. showSection takes the message entry at the action's
 * speaker id, then opens and attaches a form named from the action's line id plus ".u".
 * setupDialog then fills the title and one list item per option id, and makes a selection record
 * the choice and close the form. setupDialog reads message, so showSection must have run first.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.event.action.ShowDialogueAction;
import com.talvotra.engine.gamedata.MessageEntry;
import com.talvotra.engine.ui.Form;
import com.talvotra.engine.ui.Label;
import com.talvotra.engine.ui.ListItem;
import com.talvotra.engine.ui.ListView;
import com.talvotra.engine.ui.UiManager;

public class DialogPresenter extends BaseDialogScene {
    MessageEntry message;
    private Label titleView;
    private ListView optionList;
    private ShowDialogueAction section;

    public DialogPresenter() {
        super();
    }

    public final void setupDialog(Form form, Label title, ListView list) {
        this.titleView = title;
        this.optionList = list;
        this.optionList.addSelectListener(new DialogCloseAction(this, list, form));
        this.titleView.setText(this.message.getTitle());
        int[] optionIds = this.message.getOptionIds();
        for(int i = 0; i < optionIds.length; ++i) {
            // Each option item is a clone of the list's currently selected item, used as a
            // template; only its text is replaced, with the text for that option id.
            ListItem item = (ListItem)this.optionList.getSelected().clone();
            item.setText(EngineFacade.getInstance().getText(optionIds[i]));
            this.optionList.addItem(item);
        }
    }

    public final void showSection(ShowDialogueAction action) {
        this.section = action;
        this.setManualUpdate(this.section.isAutoClose());
        this.message = (MessageEntry)EngineFacade.getInstance().getGameDataAddin().getList3()[this.section.getSpeakerId()];
        Form form = UiManager.getInstance().createDialog(new StringBuilder(String.valueOf(section.getLineId())).append(".u").toString());
        form.showDialog();
        this.attachForm(form);
    }
}
