/*
 * Singleton entry point that gives script code access to engine services: audio loading, hero
 * lookup, random numbers, packing ints into longs and time queries. Each time query wraps a named
 * script function in a DoneScriptCallback bound to the engine's JS bridge. It then runs one of
 * four small tasks on a new thread, and that task hands its millisecond value to the callback. The
 * other methods hand straight off to MathUtil, SoundPlayer or SpriteManager.
 */
package com.talvotra.engine.bridge;

import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.script.callback.DoneScriptCallback;
import com.talvotra.platform.render.AudioPlayer;
import com.talvotra.platform.render.SoundPlayer;
import com.talvotra.ui.util.MathUtil;

public final class EngineFacade extends GameEngine {
    private static EngineFacade instance;

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static EngineFacade getInstance() {
        if(instance == null) {
            instance = new EngineFacade();
        }

        return instance;
    }

    public final long combineLong(int first, int second) {
        return MathUtil.combineLong(first, second);
    }

    /**
     * Any exception from loading is printed and swallowed, so a failed load gives the caller null
     * instead of a throw.
     */
    public final AudioPlayer createMusic(String path) {
        AudioPlayer player = null;
        try {
            player = SoundPlayer.loadStream(path);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return player;
    }

    /**
     * Clip counterpart of createMusic, with the same rule that a failure is printed and null is
     * returned.
     */
    public final AudioPlayer createSound(String path) {
        AudioPlayer player = null;
        try {
            player = SoundPlayer.loadClip(path);
        } catch(Exception e) {
            e.printStackTrace();
        }

        return player;
    }

    public final void debugPrint(String message) {
        System.out.println(message);
    }

    public final PlayerActor getCurHero() {
        return SpriteManager.getFocusSprite();
    }

    /**
     * Returns without waiting for the result, which reaches the named script callback from a newly
     * started thread.
     */
    public final void getCurrentDayFromLocal(String callbackName) {
        DoneScriptCallback callback = new DoneScriptCallback(this.getJsBridge(), callbackName);
        new Thread(new DayFromLocalTask(this, callback)).start();
    }

    public final void getCurrentDayFromNetwork(String callbackName) {
        DoneScriptCallback callback = new DoneScriptCallback(this.getJsBridge(), callbackName);
        new Thread(new DayFromNetworkTask(this, callback)).start();
    }

    /**
     * Same pattern as the day queries, but the task passes the untruncated millisecond time.
     */
    public final void getCurrentMillionSecondsFromLocal(String callbackName) {
        DoneScriptCallback callback = new DoneScriptCallback(this.getJsBridge(), callbackName);
        new Thread(new MillisFromLocalTask(this, callback)).start();
    }

    public final void getCurrentMillionSecondsFromNetwork(String callbackName) {
        DoneScriptCallback callback = new DoneScriptCallback(this.getJsBridge(), callbackName);
        new Thread(new MillisFromNetworkTask(this, callback)).start();
    }

    /**
     * Returns the shared sprites, while getCurHero returns only the focus sprite.
     */
    public final PlayerActor[] getHeros() {
        return SpriteManager.getSharedSprites();
    }

    public final int getRandomInt(int min, int max) {
        return MathUtil.getRandomInt(min, max);
    }

    public final int separateLongHigh(long value) {
        return MathUtil.separateLongHigh(value);
    }

    public final int separateLongLow(long value) {
        return MathUtil.separateLongLow(value);
    }

    public final void setVolume(int volume) {
        SoundPlayer.setMasterVolume(volume);
    }
}
