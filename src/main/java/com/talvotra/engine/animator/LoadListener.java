package com.talvotra.engine.animator;

import com.talvotra.engine.actor.Actor;

public abstract class LoadListener {
	
	public abstract void onLoadFailed();
	public abstract void setProgress(int progress);
	
	// 加载完成：kind 0 新游戏，1 读档，2 换舞台
	public abstract void onLoaded(int kind, Actor hero);
}
