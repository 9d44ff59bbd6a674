/*
 * Chooses by a mode byte whether to save slot 0 through the Scene module's SceneManager and which
 * status run returns. Modes 0 and 2 save under "rec" and "ssv" and return 0; mode 1 saves nothing
 * and returns 1.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.scene.Scene;
import com.talvotra.engine.scene.SceneManager;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;

import java.io.DataInputStream;
import java.io.IOException;

public class SaveRecordAction extends ConductBase {
    private byte mode;

    @Override
    public final byte run(ScriptContext ctx) {
        SceneManager manager = ((Scene) EngineFacade.getInstance().getModule(6)).getManager();
        byte status = 0;
        switch (this.mode) {
            case 0:
                manager.saveSlot(0, "rec");
                status = 0;
                break;
            case 1:
                status = 1;
                break;
            case 2:
                manager.saveSlot(0, "ssv");
                status = 0;
                break;
        }
        // Any other mode matches no case, so nothing is saved and the initial 0 is returned.
        return status;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.mode = dis.readByte();
    }
}
