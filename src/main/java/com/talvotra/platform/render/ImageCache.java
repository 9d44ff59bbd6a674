/*
 * A lazily created singleton that maps each CachedImage to its source path. find scans the stored
 * paths and, on a miss, creates and records a new image; reloadAll reruns load on every cached
 * image with its own path, and release empties and drops the table.
 */
package com.talvotra.platform.render;

import com.talvotra.platform.resource.Releasable;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ImageCache implements Releasable {

    private Hashtable entries = new Hashtable();
    private static ImageCache instance;

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    protected final CachedImage find(String path) {
        CachedImage existing;
        Enumeration keys = this.entries.keys();
        while (keys.hasMoreElements()) {
            existing = (CachedImage) keys.nextElement();
            // Keys are images and values are paths, so finding a path walks every entry rather
            // than hashing.
            if (((String) this.entries.get(existing)).equals(path)) return existing;
        }
        CachedImage newImage = new CachedImage(path);
        this.entries.put(newImage, path);
        return newImage;
    }

    public final synchronized void reloadAll() {
        Enumeration keys = this.entries.keys();
        while (keys.hasMoreElements()) {
            CachedImage image = (CachedImage) keys.nextElement();
            image.load((String) this.entries.get(image));
        }
    }

    public final void removeEntry(CachedImage image) {
        this.entries.remove(image);
    }

    @Override
    public final void release() {
        this.entries.clear();
        this.entries = null;
    }
}
