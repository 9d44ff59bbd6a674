package com.talvotra.app.billing;

import com.talvotra.app.base.AppModule;
import com.talvotra.platform.callback.Callback;

public abstract class BillingModule extends AppModule {
	@Override
	public final void onEvent(Object event) {
		// empty
	}

	/**
	 * 订购
	 * 
	 * @param name
	 *            配置中计费代码的键名
	 * @param callback
	 *            回调对象
	 * @param index
	 *            标识
	 * @param obj
	 *            附加的对象
	 */
	public abstract void order(String platform, String operator, String name, Callback callback, int index, Object obj);
}
