/*
 * Instantiates one engine module per class in a fixed table, then wires the modules together by
 * position. createModules must run first, because connectModules addresses modules by their index
 * in that table.
 */
package com.talvotra.engine.factory;

import com.talvotra.engine.ai.AiBehavior;
import com.talvotra.engine.ai.tree.AiScriptManager;
import com.talvotra.engine.animation.AnimationPool;
import com.talvotra.engine.bridge.ModuleProvider;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.map.MapManager;
import com.talvotra.engine.particle.ParticleManager;
import com.talvotra.engine.path.PathLoader;
import com.talvotra.engine.scene.Scene;
import com.talvotra.engine.script.ScriptHost;
import com.talvotra.engine.statistics.StatisticsManager;
import com.talvotra.engine.text.TextTable;
import com.talvotra.engine.trigger.script.ScriptRunner;
import com.talvotra.engine.ui.UiManager;

// 核心实体管理器
public final class ModuleLoader implements ModuleProvider {

	private Class[] moduleClasses = {
		TextTable.class,
		AnimationPool.class,
		UiManager.class,
		MapManager.class,
		GameData.class,
		ScriptRunner.class,
		Scene.class,
		AiScriptManager.class,
		PathLoader.class,
		ParticleManager.class,
		ScriptHost.class,
		StatisticsManager.class
	};

	public ModuleLoader() {

	}

	// 建立模块之间的连接
	@Override
	public final void connectModules(AiBehavior[] actors) {
		// In the table order, index 6 is Scene: AnimationPool, MapManager, ScriptRunner,
		// AiScriptManager, PathLoader and ParticleManager each call connect with it. Indices 0 and
		// 11 are never wired, and a null entry throws NullPointerException.
		actors[1].connect(actors[6]);
		actors[3].connect(actors[6]);
		actors[5].connect(actors[6]);
		actors[7].connect(actors[6]);
		actors[8].connect(actors[6]);
		actors[9].connect(actors[6]);

		actors[1].connect(actors[4]);

		actors[6].connect(actors[9]);

		actors[1].connect(actors[2]);
		actors[10].connect(actors[2]);
	}

	@Override
	public final AiBehavior[] createModules() {
		AiBehavior[] modules = new AiBehavior[moduleClasses.length];

		for (int i = 0; i < moduleClasses.length; i++) {
			Class clazz = moduleClasses[i];

			try {
				// A failed instantiation leaves a null slot instead of stopping the loop.
				modules[i] = (AiBehavior) clazz.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return modules;
	}

	@Override
	public final void dispose() {
		// Later createModules calls then throw NullPointerException, while connectModules uses no
		// field and still works.
		moduleClasses = null;
	}
}
