package com.talvotra.engine.animator;

import com.talvotra.base.event.EventDispatcher;
import com.talvotra.base.event.Listener;
import com.talvotra.base.event.ListenerGroup;

// 动画执行器
public final class AnimationRunner extends EventDispatcher {

	private static final Object key = new Object(); //	//动画关键字
	
	@Override
	public final void execute(ListenerGroup sequence, Object... args) {
		int totalTime = sequence.count();

		Animation2 animation = (Animation2) args[0];
		float startFrame = (float) args[1]; 
		float endFrame = (float) args[2];
		float timeFrame = startFrame;
		float increaseFrame = (endFrame - startFrame) / totalTime;

		for (int i = 0; i < (sequence.listeners == null ? i : totalTime); i++) {
			args[1] = timeFrame; // 每个动画只得到自己那一段进度
			timeFrame += increaseFrame;
			args[2] = timeFrame;
			((Listener) sequence.listeners.get(i)).apply(args);
			animation.setProgress((int) timeFrame);
		}
	}

	//播放动画
	public final void play(Animation2 animation, float startFrame, float endFrame, int duration) {
		dispatch(key, animation, startFrame, 98.0F, duration);//动画表、起始帧、98为动画结束 。持续时间
	}

	public final void run(AnimationAdapter adapter) {
		getRegistry().register(key, adapter);//关键字、动画队列
	}
}
