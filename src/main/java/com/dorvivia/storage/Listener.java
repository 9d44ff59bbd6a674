/*
 * Interface declaring no methods, usable only as a marker type.
 */
package com.dorvivia.storage;

public interface Listener {
	
}
