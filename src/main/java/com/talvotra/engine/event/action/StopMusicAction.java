/*
 * Stops and releases an audio player registered in GameData's key map. run takes the text of a
 * StringEntry from list11 and puts "scene/gamedata/" in front of it to form the key. If a player
 * is stored under that key, run stops it, closes it and removes the entry; a missing key does
 * nothing. Exceptions are printed and run still returns 0.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.StringEntry;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.platform.render.AudioPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

public class StopMusicAction extends ConductBase {
    private short index;

    @Override
    public final byte run(ScriptContext ctx) {
        String mediaPath;

        GameData gameData = (GameData) EngineFacade.getInstance().getModule(4);
        StringEntry action = (StringEntry)gameData.getList11()[this.index];
        HashMap keyMap = gameData.getKeyMap();
        mediaPath = "scene/gamedata/" + action.getText();
        try {
            if (keyMap.containsKey(mediaPath)) {
                AudioPlayer music = (AudioPlayer)keyMap.get(mediaPath);
                music.stop();
                music.close();
                // Because the entry is removed after closing, a later run with the same key finds
                // nothing and skips.
                keyMap.remove(mediaPath);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void load(DataInputStream dis) throws IOException {
        this.index = dis.readShort();
    }
}
