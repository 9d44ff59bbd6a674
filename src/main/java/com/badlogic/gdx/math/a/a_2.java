package com.badlogic.gdx.math.a;

import com.badlogic.gdx.math.h;

import java.io.Serializable;

public final class a_2 implements Serializable
{
	static h c = new h();
	public final h a = new h();
	public final h b = new h();

	public a_2(h origin, h direction) {
		a.a(origin);
		b.a(direction).c();
	}

	@Override
	public final String toString() {
		return "ray [" + this.a + ":" + this.b + "]";
	}
}
