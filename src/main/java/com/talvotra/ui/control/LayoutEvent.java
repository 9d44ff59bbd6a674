package com.talvotra.ui.control;

/**
 * Layout Event
 */
public final class LayoutEvent extends Event
{

	public LayoutEvent () {
	}

}
