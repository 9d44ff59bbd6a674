package com.talvotra.platform;

import com.talvotra.platform.entry.Application;
import com.talvotra.platform.render.RenderTarget;

import java.util.ArrayList;
import java.util.List;

/** An Application that records what the render loop hands it. */
public class TestGame extends Application {
	public final List<String> calls = new ArrayList<>();
	public RenderTarget target;
	public int frames;

	@Override public void keyPressed(int keyCode) { calls.add("keyPressed " + keyCode); }
	@Override public void keyReleased(int keyCode) { calls.add("keyReleased " + keyCode); }
	@Override public void initialize(int sw, int sh, int dw, int dh) { calls.add("initialize " + dw + "x" + dh); }
	@Override public void runFrame(RenderTarget target) { this.target = target; frames++; }
	@Override public void touchPressed(int x, int y, int id) { calls.add("touchPressed " + x + "," + y + "," + id); }
	@Override public void touchReleased(int x, int y, int id) { calls.add("touchReleased " + x + "," + y + "," + id); }
	@Override public void touchMoved(int x, int y, int id) { calls.add("touchMoved " + x + "," + y + "," + id); }
	@Override public void release() { calls.add("release"); }
}
