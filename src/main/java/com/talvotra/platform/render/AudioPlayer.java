/*
 * Contract for an audio clip with start, stop, pause, resume, looping and volume.
 */
package com.talvotra.platform.render;

public interface AudioPlayer {

	public void pause();

	public void close();

	public void resume();

	public boolean isPlaying();

	public void setLoopCount(int i);

	public void setVolume(float volume);

	public void start();

	public void stop();

}
