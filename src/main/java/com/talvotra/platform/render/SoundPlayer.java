/*
 * Plays resource audio through libGDX. Each instance wraps either a Sound clip or a streamed Music
 * track, depending on which loader created it. Both loaders read res/ plus the name from internal
 * files, apply the master volume and register the player in a shared table. This lets pauseAll,
 * resumeAll and setMasterVolume reach every open player until close removes it. Pause and resume
 * only affect streams.
 */
package com.talvotra.platform.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.Enumeration;
import java.util.Hashtable;

public final class SoundPlayer implements AudioPlayer {
    /**
     * Keys are the open players and values their resource names; entries leave only through close.
     */
    private static Hashtable players = new Hashtable();
    private static float masterVolume = 1.0f;
    private boolean looping;
    /**
     * The id returned by the clip's latest play or loop call, used to stop it or change its
     * volume.
     */
    private long playbackId;
    private Music stream;
    /**
     * Set when pause halted a playing stream, so resume restarts only streams that were playing.
     */
    private boolean resumeOnRestore;
    private Sound clip;

    public static AudioPlayer loadClip(String name) {
        SoundPlayer player = new SoundPlayer();
        // For example, the name hit.ogg is loaded from res/hit.ogg.
        FileHandle file = Gdx.files.internal(new StringBuffer().append("res/").append(name).toString());
        player.clip = Gdx.audio.newSound(file);
        player.setVolume(masterVolume);
        players.put(player, name);
        return player;
    }

    public static void pauseAll() {
        Enumeration keys = players.keys();
        while (keys.hasMoreElements()) {
            ((AudioPlayer) keys.nextElement()).pause();
        }
    }

    /**
     * Takes a percentage, so 50 becomes 0.5, and pushes it to every open player.
     */
    public static void setMasterVolume(int vol) {
        masterVolume = vol / 100.0f;
        Enumeration keys = players.keys();
        while (keys.hasMoreElements()) {
            ((AudioPlayer) keys.nextElement()).setVolume(masterVolume);
        }
    }

    public static AudioPlayer loadStream(String name) {
        SoundPlayer player = new SoundPlayer();
        FileHandle file = Gdx.files.internal(new StringBuffer().append("res/").append(name).toString());
        player.stream = Gdx.audio.newMusic(file);
        player.setVolume(masterVolume);
        players.put(player, name);
        return player;
    }

    public static void resumeAll() {
        Enumeration keys = players.keys();
        while (keys.hasMoreElements()) {
            ((AudioPlayer) keys.nextElement()).resume();
        }
    }

    @Override
    public void pause() {
        if (this.stream != null) {
            if (this.stream.isPlaying()) {
                this.stream.pause();
                this.resumeOnRestore = true;
            }
        }
    }

    @Override
    public void close() {
        if (this.clip != null) {
            this.clip.dispose();
            this.clip = null;
        } else {
            this.stream.dispose();
            this.stream = null;
        }
        players.remove(this);
    }

    @Override
    public void resume() {
        if (this.stream != null) {
            if (this.resumeOnRestore) {
                this.stream.play();
                this.resumeOnRestore = false;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // Clips always report not playing.
        if (this.clip != null) {
            return false;
        }
        return this.stream.isPlaying();
    }

    @Override
    public void setLoopCount(int loops) {
        this.looping = loops == -1;
        if (this.stream != null) {
            this.stream.setLooping(this.looping);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (this.stream != null) {
            this.stream.setVolume(masterVolume);
        } else {
            this.clip.setVolume(this.playbackId, masterVolume);
        }
    }

    @Override
    public void start() {
        if (this.clip != null) {
            if (this.looping) {
                this.playbackId = this.clip.loop(masterVolume);
            } else {
                this.playbackId = this.clip.play(masterVolume);
            }
        } else {
            this.stream.play();
        }
    }

    @Override
    public void stop() {
        if (this.clip != null) {
            this.clip.stop(this.playbackId);
        } else {
            this.stream.stop();
            this.resumeOnRestore = false;
        }
    }
}
