/*
 * Plays a sound effect whose file name comes from a game-data list. Each player is cached in the
 * game-data key map under its path. load picks the entry and preloads its player. run fetches the
 * cached player, sets its loop count and starts it again.
 */
package com.talvotra.engine.event.action;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.StringEntry;
import com.talvotra.engine.trigger.script.ConductBase;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.platform.render.AudioPlayer;
import com.talvotra.platform.render.SoundPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 播放音效
 */
public class PlaySoundAction extends ConductBase
{
    private StringEntry sound;
    private byte loopCount;
    /**播放类型.0表示按索引从游戏数据中取音效*/
    private byte playType;

    public PlaySoundAction(){}

    /**读取音效,已加载过的从缓存中取*/
    private static AudioPlayer loadSound(StringEntry file)
    {
        // The key map of module 4 is shared, so a path loaded once is reused by every action that
        // names the same file.
        HashMap keyMap = ((GameData)EngineFacade.getInstance().getModule(4)).getKeyMap();
        String key = "scene/gamedata/"+file.getText();
        AudioPlayer result;
        if(!keyMap.containsKey(key))
        {
            result = SoundPlayer.loadStream(key);
            keyMap.put(key, result);
        }
        else
        {
            result = (AudioPlayer)keyMap.get(key);
        }
        return result;
    }

    @Override
    public final byte run(ScriptContext sprite)
    {
        try
        {
            AudioPlayer player = loadSound(this.sound);
            player.setLoopCount(this.loopCount);
            // Stopping first means start is only called on a player that is not playing.
            if(player.isPlaying())
            {
                player.stop();
            }
            player.start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public final void load(DataInputStream is)throws IOException
    {
        short index = is.readShort();
        this.loopCount = is.readByte();
        this.playType = is.readByte();
        // Any negative loop count is stored as -1, so -5 and -1 end up the same.
        if(this.loopCount < 0)
        {
            this.loopCount = -1;
        }
        // Only play type 0 selects a sound; for any other type, sound stays unset.
        switch(this.playType)
        {
        case 0:
            this.sound = (StringEntry)((GameData)EngineFacade.getInstance().getModule(4)).getList11()[index];
            loadSound(this.sound);
            break;
        }
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        this.sound = null;
    }
}
