package com.talvotra.ui.control;

/* Base event data; EMPTY is passed when an event carries no data */
public class Event {
	public static final Event	EMPTY	= new Event();
}
