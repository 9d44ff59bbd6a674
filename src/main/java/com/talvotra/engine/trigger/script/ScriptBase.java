/*
 * Base for binary-readable, releasable scripts; the constructor fetches game data from the engine
 * facade so that resolveValue can read sprite stats, system variables or task states, chosen by
 * mode.
 */
package com.talvotra.engine.trigger.script;

import com.talvotra.common.io.BinaryReadable;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.platform.lifecycle.Releasable;

public abstract class ScriptBase implements BinaryReadable, Releasable {

	private GameData gameData;
	
	public ScriptBase() {
		EngineFacade facade = EngineFacade.getInstance();
		gameData = facade.getGameDataAddin();
	}
	
	public final int resolveValue(
			SpriteManager manager, 
			short id,
			byte mode, 
			short index) {
		
		int effect;
		
		switch (mode) {
		// Modes 0 to 2 are passed through as the stat kind for the sprite with this id; any mode
		// outside 0 to 4 returns -1.
		case 0:
		case 1:
		case 2:
			effect = manager.getSprite(id).getStat(mode, index);
			break;
			
		case 3:
			effect = gameData.getSystemVariate(index).getValue();
			break;
			
		case 4:
			effect = gameData.getTask(index).getState();
			break;
			
		default:
			effect = -1;
			new Exception();
			break;
		}

		return effect;
	}

	@Override
	public void dispose() {
		
	}
	
}
