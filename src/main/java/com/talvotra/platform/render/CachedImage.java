package com.talvotra.platform.render;

import com.badlogic.gdx.graphics.q;
import com.badlogic.gdx.graphics.s;
import com.talvotra.platform.entry.RenderLoop;

public final class CachedImage implements SizedImage {
    
	q texture;
    private int refCount;

    protected CachedImage(String imagePath) {
        this.load(imagePath);
    }

    public static CachedImage obtain(String path) {
        CachedImage image = ImageCache.getInstance().find(path);
        ++image.refCount;
        return image;
    }

    @Override
    public final int getWidth() {
        return this.texture.c();
    }

    @Override
    public final int getHeight() {
        return this.texture.d();
    }

    public final void load(String path) {
        try {
            boolean linearFiltering = path.endsWith(".jpg");
            byte[] imageBytes = Assets.readBytes(path);
            com.badlogic.gdx.graphics.k pixmap = new com.badlogic.gdx.graphics.k(imageBytes, imageBytes.length);
            // Textures can only be created on the GL thread; otherwise defer it there
            if (RenderLoop.glThread == Thread.currentThread()) {
                this.texture = new q(pixmap);
                if (linearFiltering) {
                    this.texture.a(s.Linear, s.Linear);
                }
                pixmap.b();
            } else {
                com.badlogic.gdx.g.a.a(new TextureLoadTask(this, pixmap, linearFiltering));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final q getTexture() {
        return this.texture;
    }

    @Override
    public final void release() {
        --this.refCount;
        if (this.refCount == 0) {
            ImageCache.getInstance().removeEntry(this);
            if (RenderLoop.glThread == Thread.currentThread()) {
                if (this.texture != null) {
                    this.texture.b();
                    this.texture = null;
                }
            } else {
                com.badlogic.gdx.g.a.a(new TextureReleaseTask(this));
            }
        }
    }
}
