/*
 * Abstract base for app modules: each is an event dispatcher and listener, gets its activity
 * through setActivity, and must implement start and release.
 */
package com.talvotra.app.base;

import android.app.Activity;

import com.talvotra.platform.event.EventDispatcher;
import com.talvotra.platform.event.EventListener;
import com.talvotra.platform.resource.Releasable;

public abstract class AppModule extends EventDispatcher implements Releasable, EventListener {
	public Activity activity;
	
	/**
	 * 启动
	 */
	public abstract void start();
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public abstract void release();
}
