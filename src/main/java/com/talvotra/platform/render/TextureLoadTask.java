package com.talvotra.platform.render;

import com.badlogic.gdx.graphics.q;
import com.badlogic.gdx.graphics.s;

final class TextureLoadTask implements Runnable {
	private final com.badlogic.gdx.graphics.k data;
	private final boolean linear;
	final CachedImage owner;

	TextureLoadTask(CachedImage owner, com.badlogic.gdx.graphics.k data, boolean linear) {
		this.owner = owner;
		this.data = data;
		this.linear = linear;
	}

	@Override
	public final void run() {
		this.owner.texture = new q(this.data);
		if (this.linear) {
			this.owner.texture.a(s.Linear, s.Linear);
		}
		this.data.b();
	}
}
