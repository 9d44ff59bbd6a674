/*
 * Mutable integer point; the no-argument constructor leaves both coordinates at zero.
 */
package com.talvotra.geometry;

/**
 * 点
 */
public final class Point {
	private int x;
	private int y;

	public Point() {
		// empty
	}

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final int getX() {
		return x;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final int getY() {
		return y;
	}

	public final void setY(int y) {
		this.y = y;
	}
}
