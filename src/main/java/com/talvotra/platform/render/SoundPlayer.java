package com.talvotra.platform.render;

import java.util.Enumeration;
import java.util.Hashtable;

public final class SoundPlayer implements AudioPlayer {
    private static Hashtable players = new Hashtable();
    private static float masterVolume = 1.0f;
    private boolean looping;
    private long playbackId;
    private com.badlogic.gdx.b.a_2 stream;
    private boolean resumeOnRestore;
    private com.badlogic.gdx.b.b clip;

    public static AudioPlayer loadClip(String name) {
        SoundPlayer player = new SoundPlayer();
        com.badlogic.gdx.c.a_2 file = com.badlogic.gdx.g.e.b(new StringBuffer().append("res/").append(name).toString());
        player.clip = com.badlogic.gdx.g.c.a(file);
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

    public static void setMasterVolume(int vol) {
        masterVolume = (float) vol / 100.0f;
        Enumeration keys = players.keys();
        while (keys.hasMoreElements()) {
            ((AudioPlayer) keys.nextElement()).setVolume(masterVolume);
        }
    }

    public static AudioPlayer loadStream(String name) {
        SoundPlayer player = new SoundPlayer();
        com.badlogic.gdx.c.a_2 file = com.badlogic.gdx.g.e.b(new StringBuffer().append("res/").append(name).toString());
        player.stream = com.badlogic.gdx.g.c.b(file);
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
            if (this.stream.e()) {
                this.stream.c();
                this.resumeOnRestore = true;
            }
        }
    }

    @Override
    public void close() {
        if (this.clip != null) {
            this.clip.b();
            this.clip = null;
        } else {
            this.stream.b();
            this.stream = null;
        }
        players.remove(this);
    }

    @Override
    public void resume() {
        if (this.stream != null) {
            if (this.resumeOnRestore) {
                this.stream.a();
                this.resumeOnRestore = false;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        if (this.clip != null) {
            return false;
        }
        return this.stream.e();
    }

    @Override
    public void setLoopCount(int loops) {
        this.looping = loops == -1;
        if (this.stream != null) {
            this.stream.a(this.looping);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (this.stream != null) {
            this.stream.a(masterVolume);
        } else {
            this.clip.a(this.playbackId, masterVolume);
        }
    }

    @Override
    public void start() {
        if (this.clip != null) {
            if (this.looping) {
                this.playbackId = this.clip.b(masterVolume);
            } else {
                this.playbackId = this.clip.a(masterVolume);
            }
        } else {
            this.stream.a();
        }
    }

    @Override
    public void stop() {
        if (this.clip != null) {
            this.clip.a(this.playbackId);
        } else {
            this.stream.d();
            this.resumeOnRestore = false;
        }
    }
}
