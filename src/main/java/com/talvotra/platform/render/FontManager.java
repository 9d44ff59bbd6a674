package com.talvotra.platform.render;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * 字体：libGDX 的 BitmapFont（默认字体，占位）及其文字度量。
 */
public final class FontManager implements TextMetrics {
	private static FontManager instance;
	private final BitmapFont font = new BitmapFont();
	private final GlyphLayout layout = new GlyphLayout();
	private final float baseSize = font.getLineHeight();

	private FontManager() {
	}

	public static FontManager getInstance() {
		if (instance == null) {
			instance = new FontManager();
		}
		return instance;
	}

	public BitmapFont getBitmapFont() {
		return font;
	}

	@Override
	public int measureWidth(CharSequence text) {
		layout.setText(font, text);
		return (int) layout.width;
	}

	@Override
	public void setFontSize(int size) {
		font.getData().setScale(size / baseSize);
	}

	@Override
	public int getLineHeight() {
		return (int) font.getLineHeight();
	}

	@Override
	public void release() {
		font.dispose();
		instance = null;
	}
}
