package com.talvotra.ui.core;

/**
 * Event callback: receives the event source and its data.
 */
public interface Callback
{
	void invoke (Object... args);
}
