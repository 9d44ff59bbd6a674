package com.lorvilix.model;

/**
 * 宽高 (像素)
 */
public class ScreenSize {
	private int screenWidth;
	private int screenHeight;

	public ScreenSize(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}
}
