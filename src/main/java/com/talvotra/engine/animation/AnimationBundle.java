/*
 * Manages the data of a set of actions: a header gives the sprite-sheet count, a list of media
 * file names and the animation count, which size three pools. Each load call releases animations
 * that are not in the requested list, loads the missing ones from "<path><index>.a", and then
 * calls loadResources. loadResources scans every frame still loaded, keeps only the sprite sheets
 * and sounds those frames reference, and loads the missing ones. Player objects share the same
 * pool arrays, so entries that load fills later are visible to them.
 */
package com.talvotra.engine.animation;

import com.talvotra.engine.sprite.SpriteFrame;
import com.talvotra.engine.sprite.SpriteSheet;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.AudioPlayer;
import com.talvotra.platform.render.SoundPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class AnimationBundle implements com.talvotra.platform.resource.Releasable {

    /**
     * Indexed by the sheet index stored in each SpriteFrame. A null slot means the sheet is not
     * loaded.
     */
    private SpriteSheet[] images;

    /** 媒体文件名列表。加载动作时根据此列表加载媒体数据 */
    private String[] mediaNames;

    /**
     * Parallel to mediaNames: slot i holds the clip loaded for mediaNames[i], or null.
     */
    private AudioPlayer[] media;

    /**
     * Indexed by action number. A null slot means that action is not loaded.
     */
    private Animation[] animations;

    /**
     * Reads only the header and sizes the pools empty. If anything fails, the message is printed
     * and the fields allocated so far stay as they are, so later calls may find null arrays.
     */
    public AnimationBundle(String name) {
        try {
            InputStream is = Assets.open(name);
            DataInputStream dis = new DataInputStream(is);
            try {
                int pics = dis.readShort();
                readMediaNames(dis);
                int ani = dis.readShort();

                images = new SpriteSheet[pics];
                animations = new Animation[ani];
            } finally {
                dis.close();
            }
        } catch (Exception e) {
            System.out.println(name + " load failed!");
        }
    }

    /**
     * Returns the distinct media indices of all loaded frames. A frame without media contributes
     * -1, so callers must skip negative values. contains compares Integer values with equals, so
     * each new Integer matches an earlier one of the same value.
     */
    private static List collectMediaIndices(Animation[] animations) {
        List indices = new ArrayList();

        for (int i = 0; i < animations.length; i++) {
            final Animation ani = animations[i];
            if (ani == null)
                continue;

            Sequence[] sequences = ani.getSequences();
            for (int j = 0; j < sequences.length; j++) {
                Frame[] frames = sequences[j].getFrames();

                for (int k = 0; k < frames.length; k++) {
                    short index = frames[k].getMediaIndex();

                    if (!indices.contains(new Integer(index))) {
                        indices.add(new Integer(index));
                    }
                }
            }
        }

        return indices;
    }

    /**
     * Must run between the two header counts, since the names sit between them in the stream. It
     * also sizes the media pool to match the name list.
     */
    private void readMediaNames(DataInputStream dis) throws IOException {
        int count = dis.readShort();

        mediaNames = new String[count];
        media = new AudioPlayer[count];

        for (int i = 0; i < count; i++) {
            mediaNames[i] = dis.readUTF();
        }
    }

    /**
     * Depends on the animations array that load has just trimmed and filled, because only
     * referenced resources survive this call.
     */
    private void loadResources(String path) throws IOException {
        List spritesheets = new ArrayList();

        // 找出动画数据中全部被引用到的精灵表
        Animation[] allAnimations = animations;

        for (int i = 0; i < allAnimations.length; i++) {
            Animation animation = allAnimations[i];
            if (animation == null)
                continue;

            Sequence[] sequences = animation.getSequences();
            for (int i1 = 0; i1 < sequences.length; i1++) {
                Frame[] frames = sequences[i1].getFrames();

                for (int i2= 0; i2< frames.length; i2++) {
                    SpriteFrame[] cells = frames[i2].getCells();
                    for (int i3 = 0; i3 < cells.length; i3++) {
                        short sheeIndex = cells[i3].getSheetIndex();
                        if (!spritesheets.contains(new Integer(sheeIndex))) {
                            spritesheets.add(new Integer(sheeIndex));
                        }
                    }
                }
            }
        }

        // 释放掉不再需要的精灵表
        releaseUnusedSheets(images, spritesheets);

        // 加载动画中需要的精灵表
        for (int i = 0, len = spritesheets.size(); i < len; i++) {
            int index = ((Integer) spritesheets.get(i)).intValue();
            if (images[index] == null) {
                // The file name is built from the sheet index, so sheet 4 loads "4.m" under path.
                images[index] = SpriteSheet.load(path, index+".m");
            }
        }
        spritesheets.clear();

        // 加载声音资源
        List mediaIndices = collectMediaIndices(animations);

        // Kept clips are also stopped here, so no sound carries over from the previous actions.
        releaseUnusedMedia(media, mediaIndices);

        for (int i = 0, len = mediaIndices.size(); i < len; i++) {
            int index = ((Integer) mediaIndices.get(i)).intValue();
            if (index < 0)
                continue;

            if (media[index] == null) {
                media[index] = SoundPlayer.loadClip("animation/Media/" + mediaNames[index]);
                // A clip is configured only on its first load; an already loaded clip keeps its
                // settings.
                media[index].setLoopCount(1);
            }
        }

        mediaIndices.clear();
    }

    private static void releaseUnusedSheets(SpriteSheet[] sheetPool, List usedSheets) {
        for (int i = 0; i < sheetPool.length; i++) {
            if (sheetPool[i] == null)
                continue;
            if (!usedSheets.contains(new Integer(i))) {
                sheetPool[i].release();
                sheetPool[i] = null;
            }
        }
    }

    /**
     * Dropped clips are stopped before being closed; clips that stay are only stopped.
     */
    private static void releaseUnusedMedia(AudioPlayer[] mediaPool, List usedMedia) {
        for (int i = 0; i < mediaPool.length; i++) {
            if (mediaPool[i] == null)
                continue;
            if (!usedMedia.contains(new Integer(i))) {
                mediaPool[i].stop();
                mediaPool[i].close();
                mediaPool[i] = null;
            } else {
                mediaPool[i].stop();
            }
        }
    }

    /** 加载列表中的动作，释放不在列表中的动作及不再被引用的资源 */
    public final void load(String path, List actions) throws IOException {
        final Animation[] animations = this.animations;

        for (int i = 0; i < animations.length; i++) {
            if (animations[i] == null)
                continue;

            // Linear search through actions. An animation survives only if its own index appears
            // in the list.
            boolean kept = false;
            for (int i2 = 0; i2 < actions.size(); i2++) {
                int index = ((Integer) actions.get(i2)).intValue();
                if (i == index) {
                    kept = true;
                    break;
                }
            }

            if (!kept) {
                animations[i].release();
                animations[i] = null;
            }
        }
        
        // 加载动作
        for (int i = 0; i < actions.size(); i++) {
            int actionIndex = ((Integer) actions.get(i)).intValue();

            if (actionIndex == -1)
                continue;

            if (animations[actionIndex] == null) {
                // For example, path "hero/" with action 7 loads "hero/7.a".
                animations[actionIndex] = Animation.load(path + actionIndex + ".a");
            }
        }

        // 加载动画中所引用的全部精灵
        loadResources(path);
    }

    /** 切换逻辑动作，加载/释放所需要的各项资源 */
    public final void load(String path, int[] actions) throws IOException {
        final Animation[] animations = this.animations;

        for (int i = 0; i < animations.length; i++) {
            if (animations[i] == null)
                continue;

            boolean kept = false;
            for (int i2 = 0; i2 < actions.length; i2++) {
                int index = actions[i2];
                if (i == index) {
                    kept = true;
                    break;
                }
            }
            if (!kept) {
                animations[i].release();
                animations[i] = null;
            }
        }
        
        // 加载动作
        for (int i = 0; i < actions.length; i++) {
            if (actions[i] == -1)
                continue;

            if (animations[actions[i]] == null) {
                animations[actions[i]] = Animation.load(path + actions[i] + ".a");
            }
        }

        // 加载动画中所引用的全部精灵
        loadResources(path);
    }

    /**
     * Returns the live pool rather than a copy, so Player sees the sheets that later load calls
     * fill in.
     */
    public final SpriteSheet[] getImages() {
        return images;
    }

    public final AudioPlayer[] getMedia() {
        return media;
    }

    public final Animation[] getAnimations() {
        return animations;
    }

    /**
     * Leaves the emptied arrays in place so the bundle can be loaded again. Media are closed here
     * without a stop call first.
     */
    public final void releaseAll() {
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                if (images[i] != null) {
                    images[i].release();
                    images[i] = null;
                }
            }
        }

        if (animations != null) {
            for (int i = 0; i < animations.length; i++) {
                if (animations[i] != null) {
                    animations[i].release();
                    animations[i] = null;
                }
            }
        }

        if (media != null) {
            for (int i = 0; i < media.length; i++) {
                if (media[i] != null) {
                    media[i].close();
                    media[i] = null;
                }
            }
        }
    }

    @Override
    public final void release() {
        releaseAll();

        images = null;
        animations = null;
        media = null;
        mediaNames = null;
    }
}
