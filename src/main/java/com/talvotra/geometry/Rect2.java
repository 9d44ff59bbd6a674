package com.talvotra.geometry;

/**
 * 矩形
 */
public final class Rect2 {
	/** 空矩形 */
	public static final Rect2 EMPTY = new Rect2();

	/** 左 */
	public int left;
	/** 上 */
	public int top;
	/** 宽 */
	public int width;
	/** 高 */
	public int height;

	/**
	 * 是否空
	 * 
	 * @return 空返回true，反之false
	 */
	public final boolean isEmpty() {
		return width <= 0 || height <= 0;
	}

	/**
	 * 是否相同
	 * 
	 * @param other
	 *            对方
	 * @return 相同返回true，反之false
	 */
	@Override
	public final boolean equals(Object other) {
		boolean ret = true;
		if (other != this) {
			if (other instanceof Rect2) {
				Rect2 rectOther = (Rect2) other;
				if (!(rectOther.left == left && rectOther.top == top
						&& rectOther.width == width && rectOther.height == height))
					ret = false;
			} else
				ret = false;
		}
		return ret;
	}

	/**
	 * 是否交叉
	 * 
	 * @param other
	 *            对方
	 * @return 交叉返回true，反之false
	 */
	public final boolean intersectsRect(Rect2 other) {
		return other.left < left + width && left < other.left + other.width
				&& other.top < top + height && top < other.top + other.height;
	}

	/**
	 * 是否交叉
	 * 
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @return 交叉返回true，反之false
	 */
	public final boolean intersects(int x, int y, int width, int height) {
		return x < left + this.width && left < x + width && y < top + this.height && top < y + height;
	}

	/**
	 * 是否包含
	 * 
	 * @param other
	 *            对方
	 * @return 包含返回true，反之false
	 */
	public final boolean containsRect(Rect2 other) {
		return left <= other.left && other.left + other.width <= left + width
				&& top <= other.top && other.top + other.height <= top + height;
	}

	/**
	 * 是否包含点
	 * 
	 * @param x
	 *            横坐标
	 * @param y
	 *            纵坐标
	 * @return 包含返回true，反之false
	 */
	public final boolean contains(int x, int y) {
		return left <= x && x < left + width && top <= y && y < top + height;
	}

	/**
	 * 偏移
	 * 
	 * @param dx
	 *            横向偏移
	 * @param dy
	 *            纵向偏移
	 */
	public final void offset(int dx, int dy) {
		left += dx;
		top += dy;
	}

	/** 右 */
	public final int right() {
		return left + width;
	}

	/** 底 */
	public final int bottom() {
		return top + height;
	}

	public final void copyTo(Rect2 other) {
		other.left = left;
		other.top = top;
		other.width = width;
		other.height = height;
	}

	@Override
	public final String toString() {
		return "{X=" + left + ",Y=" + top + ",Width=" + width + ",Height="
				+ height + "}";
	}
}
