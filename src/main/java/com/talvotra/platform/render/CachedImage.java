/*
 * Wraps a texture loaded from an asset path, shared and reference counted through ImageCache.
 * obtain fetches or creates the entry for a path and bumps the count; release lowers it and, at
 * zero, drops the entry and disposes the texture. GL work runs on RenderLoop.glThread: it is done
 * inline there, otherwise posted as TextureLoadTask or TextureReleaseTask, so texture can stay
 * null until the posted task runs.
 */
package com.talvotra.platform.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.talvotra.platform.entry.RenderLoop;

public final class CachedImage implements SizedImage {
    
	Texture texture;
    private int refCount;

    protected CachedImage(String imagePath) {
        this.load(imagePath);
    }

    public static CachedImage obtain(String path) {
        CachedImage image = ImageCache.getInstance().find(path);
        // refCount starts at zero, so the first obtain of a path brings a new image to one.
        ++image.refCount;
        return image;
    }

    @Override
    public final int getWidth() {
        return this.texture.getWidth();
    }

    @Override
    public final int getHeight() {
        return this.texture.getHeight();
    }

    public final void load(String path) {
        try {
            // Only .jpg paths get linear filtering; other textures keep the default filter.
            boolean linearFiltering = path.endsWith(".jpg");
            byte[] imageBytes = Assets.readBytes(path);
            Pixmap pixmap = new Pixmap(imageBytes, 0, imageBytes.length);
            // Textures can only be created on the GL thread; otherwise defer it there
            if (RenderLoop.glThread == Thread.currentThread()) {
                this.texture = new Texture(pixmap);
                if (linearFiltering) {
                    this.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
                }
                pixmap.dispose();
            } else {
                Gdx.app.postRunnable(new TextureLoadTask(this, pixmap, linearFiltering));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Texture getTexture() {
        return this.texture;
    }

    @Override
    public final void release() {
        --this.refCount;
        if (this.refCount == 0) {
            ImageCache.getInstance().removeEntry(this);
            if (RenderLoop.glThread == Thread.currentThread()) {
                if (this.texture != null) {
                    this.texture.dispose();
                    this.texture = null;
                }
            } else {
                Gdx.app.postRunnable(new TextureReleaseTask(this));
            }
        }
    }
}
