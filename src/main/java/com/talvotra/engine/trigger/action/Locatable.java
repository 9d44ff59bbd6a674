/*
 * Abstract base giving subclasses a short X and Y position.
 */
package com.talvotra.engine.trigger.action;

public abstract class Locatable {
	
	public abstract short getX();
	
	public abstract short getY();
	
}
