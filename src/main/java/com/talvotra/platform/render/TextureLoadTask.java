/*
 * Posted by CachedImage.load when called off the GL thread; run on the GL thread creates the
 * owner's texture from the pixmap, applies linear filtering if requested and disposes the pixmap.
 */
package com.talvotra.platform.render;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;

final class TextureLoadTask implements Runnable {
	private final Pixmap data;
	private final boolean linear;
	final CachedImage owner;

	TextureLoadTask(CachedImage owner, Pixmap data, boolean linear) {
		this.owner = owner;
		this.data = data;
		this.linear = linear;
	}

	@Override
	public final void run() {
		this.owner.texture = new Texture(this.data);
		if (this.linear) {
			this.owner.texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		this.data.dispose();
	}
}
