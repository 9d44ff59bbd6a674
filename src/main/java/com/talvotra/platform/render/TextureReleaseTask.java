/*
 * Posted by CachedImage.release off the GL thread to dispose the owner's texture there and clear
 * it.
 */
package com.talvotra.platform.render;

final class TextureReleaseTask implements Runnable {
	final CachedImage owner;

	TextureReleaseTask(CachedImage owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (this.owner.texture != null) {
			this.owner.texture.dispose();
			this.owner.texture = null;
		}
	}
}
