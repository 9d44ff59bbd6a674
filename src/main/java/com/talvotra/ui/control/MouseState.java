package com.talvotra.ui.control;

/** Touch event data: position and type (0 down, 1 up, 2 move). */
public class MouseState extends Event
{
	private int x, y, type;

	public MouseState () {
	}

	public final int getX () {
		return x;
	}

	public final void setX (int x) {
		this.x = x;
	}

	public final int getY () {
		return y;
	}

	public final void setY (int y) {
		this.y = y;
	}

	public final int getMouseType () {
		return type;
	}

	public final void setType (int type) {
		this.type = type;
	}
}
