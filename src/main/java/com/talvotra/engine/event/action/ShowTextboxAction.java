/*
 * Script action describing a positioned text box: speaker, duration, alignment, style, auto-close,
 * offsets, width and a text string. load resolves the text id to a string through the engine at
 * load time. run passes the action itself to the text page view, switches to that scene and
 * returns 1. The getters expose the loaded values, and dispose drops the text.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.TextPageView;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class ShowTextboxAction extends ConductBase {

	private short speakerId;
	private int duration;
	private byte align, style;
	private boolean autoClose;
	private short x, y, width;
	private String text;

	@Override
	public final byte run(ScriptContext context) {
		TextPageView view;

		view = (TextPageView) EngineFacade.getInstance().getScene(8);
		view.showTextbox(this);
		EngineFacade.getInstance().setScene(8);
		return 1;
	}

	public final short getSpeakerId() {
		return this.speakerId;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		int textId;

		this.speakerId = src.readShort(); // speakerId
		// Duration and the text id are four-byte ints, unlike the shorts around them.
		this.duration = src.readInt(); // duration
		this.align = src.readByte(); // align
		this.style = src.readByte(); // style
		this.autoClose = src.readBoolean(); // autoClose
		this.x = src.readShort(); // x
		this.y = src.readShort(); // y
		this.width = src.readShort(); // width
		textId = src.readInt(); // textId
		// The text is looked up once here, not when the box is shown, and the id itself is not
		// kept.
		this.text = EngineFacade.getInstance().getText(textId);
	}

	public final int getDuration() {
		return this.duration;
	}

	public final byte getAlign() {
		return this.align;
	}

	public final byte getStyle() {
		return this.style;
	}

	@Override
	public final void dispose() {
		super.dispose();
		// After dispose, getText returns null.
		this.text = null;
	}

	/**
	 * The x and y fields are exposed under offset names.
	 */
	public final short getOffsetX() {
		return this.x;
	}

	public final short getOffsetY() {
		return this.y;
	}

	public final short getWidth() {
		return this.width;
	}

	public final String getText() {
		return this.text;
	}

	public final boolean isAutoClose() {
		return this.autoClose;
	}
}
