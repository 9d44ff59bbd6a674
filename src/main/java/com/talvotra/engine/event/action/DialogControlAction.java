/*
 * Script action that opens the dialog named by dialogKey. Then, depending on mode, it attaches the
 * dialog to the clickable scene and switches scene, hides the game form, or closes the game form.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.ClickableScene;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.engine.ui.Form;
import com.talvotra.engine.ui.UiManager;

import java.io.DataInputStream;
import java.io.IOException;

public class DialogControlAction extends ConductBase {

	private byte mode;
	private short dialogKey;

	@Override
	public final byte run(ScriptContext context) {
		Form form;

		int result;
		// The result starts at 2, which modes 1 and 2 keep; mode 0 returns 1 and any other mode
		// returns 0.
		result = 2;
		// The key is joined to ".u", so key 12 loads "12.u". The dialog is created and shown for
		// every mode, even unknown ones.
		form = UiManager.getInstance().createDialog(this.dialogKey + ".u");
		form.showDialog();
		EngineFacade engine;
		engine = EngineFacade.getInstance();

		switch (mode) {
		case 0:
			ClickableScene scene;
			scene = (ClickableScene) EngineFacade.getInstance().getScene(7);
			scene.attachForm(form);
			EngineFacade.getInstance().setScene(9);
			result = 1;
			break;
		case 1:
			engine.getGameForm().hide();
			break;
		case 2:
			engine.getGameForm().close();
			break;
		default:
			result = 0;
			break;
		}
		return (byte) result;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.mode = src.readByte(); // mode
		this.dialogKey = src.readShort(); // dialogKey
	}
}
