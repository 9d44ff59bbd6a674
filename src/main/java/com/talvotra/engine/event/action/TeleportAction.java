/*
 * Script action that moves the focus sprite to a cell. On the current stage, it repositions the
 * sprite at once and returns 0. For another map, it shows a dialog, hides the game form and
 * returns 2. The actual switch is left to DialogOpenHandler, BackgroundTask and DialogCloser once
 * the dialog loads.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.engine.ui.Form;
import com.talvotra.engine.ui.UiManager;

import java.io.DataInputStream;
import java.io.IOException;

public class TeleportAction extends ConductBase {

	/**
	 * These fields are package-private so that BackgroundTask can read the target through its
	 * handler.
	 */
	short mapId, cellX, cellY;
	byte action;
	private short dialogKey;

	@Override
	public final byte run(ScriptContext context) {
		Actor focus;
		SpriteManager map;
		int result;

		map = ((Actor) context).getMap();
		focus = SpriteManager.getFocusSprite();
		// The stage index of the map's owner is compared with the target map id to choose between
		// the two paths.
		if ((map.getOwner().getStageIndex()) == this.mapId) {
			// The target cell's attribute is cleared before the sprite is placed there; the
			// selection and camera are then refreshed from the new position.
			map.getTileMap().clearAttrB(cellX, cellY);
			focus.setPosition(cellX, cellY);
			focus.setAction(action);
			map.updateSelection();
			map.syncCamera();
			result = 0;
		} else {
			// another map: show the dialog and switch scenes once it has opened
			try {
				EngineFacade engine = EngineFacade.getInstance();
				Form controls = engine.getGameForm();
				Form form = UiManager.getInstance().loadDialog(dialogKey + ".u");
				form.addLoadListener(new DialogOpenHandler(this, engine, form, controls));
				form.showDialog();
				controls.hide();
			} catch (Exception e) {
				// Any failure in this block is only printed, and the method still returns 2.
				e.printStackTrace();
			}
			result = 2;
		}
		return (byte) result;
	}

	@Override
	public final void load(DataInputStream src) throws IOException {
		this.mapId = src.readShort(); // mapId
		this.cellX = src.readShort(); // mapX
		this.cellY = src.readShort(); // mapY
		this.action = src.readByte(); // action
		this.dialogKey = src.readShort();
	}
}
