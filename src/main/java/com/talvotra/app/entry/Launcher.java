package com.talvotra.app.entry;

import com.talvotra.app.billing.mm.MmBillingModule;
import com.talvotra.app.security.AntiCheatModule;

/**
 * 启动的Activity：设置游戏的模块
 */
public class Launcher extends Entry {
	public Launcher() {
		setModuleClasses(new Class[] { MmBillingModule.class, AntiCheatModule.class });
	}
}
