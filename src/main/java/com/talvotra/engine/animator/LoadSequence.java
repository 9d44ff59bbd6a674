package com.talvotra.engine.animator;

import com.talvotra.base.event.EventDispatcher;
import com.talvotra.base.event.Listener;
import com.talvotra.base.event.ListenerGroup;

// 加载步骤执行器
public final class LoadSequence extends EventDispatcher {

	private static final Object key = new Object(); //	//步骤关键字
	
	@Override
	public final void execute(ListenerGroup sequence, Object... args) {
		int stepCount = sequence.count();

		LoadListener listener = (LoadListener) args[0];
		float startProgress = (float) args[1]; 
		float endProgress = (float) args[2];
		float progress = startProgress;
		float stepProgress = (endProgress - startProgress) / stepCount;

		for (int i = 0; i < (sequence.listeners == null ? i : stepCount); i++) {
			args[1] = progress; // 每个步骤只得到自己那一段进度
			progress += stepProgress;
			args[2] = progress;
			((Listener) sequence.listeners.get(i)).apply(args);
			listener.setProgress((int) progress);
		}
	}

	//执行全部步骤
	public final void run(LoadListener listener, float startProgress, float endProgress, int stage) {
		dispatch(key, listener, startProgress, 98.0F, stage);//监听者、起始进度、98为结束进度、舞台
	}

	public final void add(LoadStep step) {
		getRegistry().register(key, step);//关键字、步骤队列
	}
}
