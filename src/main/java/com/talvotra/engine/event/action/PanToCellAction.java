/*
 * Script action that converts a tile cell to the pixel point at that tile's centre on the context
 * actor's map. It hands that point and the speed to the pan scene, switches to that scene and
 * returns 1.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.PanScene;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class PanToCellAction extends ConductBase {

	private short cellX;
	private short cellY;
	private short speed;

	@Override
	public final byte run(ScriptContext context) {
		SpriteManager sm;
		TileMap tm;
		int screenX;
		int screenY;
		PanScene scene;

		sm = ((Actor) context).getMap();
		tm = sm.getTileMap();
		// center of the tile
		screenX = cellX * tm.getTileWidth() + (tm.getTileWidth() >> 1);
		// Both axes use cell times tile size plus half a tile. With 16-pixel tiles, cell 3 gives
		// 48 + 8 = 56; an odd size such as 15 halves down to 7.
		screenY = cellY * tm.getTileHeight() + (tm.getTileHeight() >> 1);
		// The target is set before the scene is made current, so the scene already holds its
		// destination when it takes over.
		scene = (PanScene) EngineFacade.getInstance().getScene(3);
		scene.setTarget(screenX, screenY, this.speed);
		EngineFacade.getInstance().setScene(3);
		return 1;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.cellX = src.readShort(); // mapX
		this.cellY = src.readShort(); // mapY
		this.speed = src.readShort(); // speed
	}
}
