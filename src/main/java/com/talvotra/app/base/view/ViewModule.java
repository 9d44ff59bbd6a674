package com.talvotra.app.base.view;

import android.view.View;

import com.talvotra.app.base.AppModule;

public abstract class ViewModule extends AppModule {
	/**
	 * 获取视图
	 * 
	 * @return view
	 * 
	 * @see View
	 */
	public abstract View getView();
}
