package com.talvotra.ui.control;

/** List selection event data: the item that was picked */
public class ListEvent extends Event
{
	private Widget item;

	public ListEvent () {
	}

	public final void setItem (Widget item) {
		this.item = item;
	}

	public final Widget getItem () {
		return item;
	}
}
