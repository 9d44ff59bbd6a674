/*
 * Callback interface with a single method that signals completion.
 */
package com.talvotra.engine.trigger.script;

public interface CompletionListener {

	void onFinish();
	
}
