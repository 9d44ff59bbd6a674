package com.talvotra.engine.animator;

import com.talvotra.engine.actor.Actor;

public abstract class Animation2 {
	
	public abstract void start();
	public abstract void setProgress(int progress);
	
	// 根据参数设置帧
	public abstract void setFrame(int frameID, Actor target);
}
