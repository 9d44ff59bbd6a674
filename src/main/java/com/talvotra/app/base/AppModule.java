package com.talvotra.app.base;

import android.app.Activity;

import com.talvotra.platform.event.Actor;
import com.talvotra.platform.event.Observer;
import com.talvotra.platform.lifecycle.Releasable;

public abstract class AppModule extends Actor implements Releasable, Observer {
	public Activity activity;
	
	/**
	 * 启动
	 */
	public abstract void start2();
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public abstract void release();
}
