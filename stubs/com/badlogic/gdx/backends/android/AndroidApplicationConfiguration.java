/*
 * Stand-in for libGDX's Android backend (gdx-backend-android), which can't start under Robolectric: only the
 * members this project uses. The configuration of AndroidApplication.initializeForView.
 */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	/** frames per second of the render loop */
	public int fps = 60;
}
