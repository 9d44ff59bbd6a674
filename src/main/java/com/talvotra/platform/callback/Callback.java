/*
 * Single-method listener that receives a result code, an index and a payload object.
 */
package com.talvotra.platform.callback;

public interface Callback {
	abstract void onEvent(int result, int index, Object payload);
}
