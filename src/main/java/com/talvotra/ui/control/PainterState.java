package com.talvotra.ui.control;

/** State of one Painter on one widget: its data and current action */
public class PainterState
{
	private Object data;
	private short action;

	public PainterState (Object data) {
		this.data = data;
	}

	public final Object getData () {
		return data;
	}

	public final short getAction () {
		return action;
	}

	public final void setAction (short action) {
		this.action = action;
	}

	public void reset () {
		action = 0;
	}

	public void dispose () {
		data = null;
	}
}
