package com.talvotra.ui.control;

/** Key event data: the key code */
public class ActionEvent extends Event
{
	private final int keyCode;

	public ActionEvent (int keyCode) {
		this.keyCode = keyCode;
	}

	public final int getKeyCode () {
		return keyCode;
	}
}
