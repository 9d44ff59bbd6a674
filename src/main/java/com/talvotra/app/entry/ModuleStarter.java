/*
 * Starter that Entry installs on the game; its start calls start on each of Entry's modules in
 * array order.
 */
package com.talvotra.app.entry;

import com.talvotra.app.base.AppModule;
import com.talvotra.platform.entry.Starter;

final class ModuleStarter implements Starter {
	private final Entry entry;

	ModuleStarter(Entry entry) {
		this.entry = entry;
	}

	@Override
	public final void start() {
		AppModule[] modules = this.entry.modules;
		int i = 0;
		for (int j = modules.length; i < j; i++)
			modules[i].start();
	}
}
