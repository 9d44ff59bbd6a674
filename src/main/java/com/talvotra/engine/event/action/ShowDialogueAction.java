/*
 * Script action that hands itself to the dialogue presenter scene, switches to that scene and
 * returns 1. Its getters expose the speaker, line and auto-close values loaded from the stream.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.DialogPresenter;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ShowDialogueAction extends ConductBase {

	private short speakerId, lineId;
	private boolean autoClose;

	@Override
	public final byte run(ScriptContext context) {
		DialogPresenter scene;

		scene = (DialogPresenter) EngineFacade.getInstance().getScene(9);
		// showSection runs before setScene, so the section is in place when the presenter becomes
		// current.
		scene.showSection(this);
		EngineFacade.getInstance().setScene(9);
		return 1;
	}

	public final short getSpeakerId() {
		return speakerId;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.speakerId = src.readShort(); // speakerId
		this.lineId = src.readShort(); // lineId
		this.autoClose = src.readBoolean(); // autoClose
	}

	public final short getLineId() {
		return this.lineId;
	}

	public final boolean isAutoClose() {
		return this.autoClose;
	}
}
