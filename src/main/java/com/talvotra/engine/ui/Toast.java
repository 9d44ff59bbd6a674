/*
 * Draws one short-lived message box. start sizes the box from the text and places it, and each
 * render call then paints a filled, bordered box with outlined text and counts one frame. alive is
 * cleared once the count reaches twice the application frame rate, and dispose clears the text so
 * start must run again before the next render.
 */
package com.talvotra.engine.ui;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.GameEngine;
import com.talvotra.platform.entry.Application;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.FontManager;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.platform.render.TextMetrics;

public final class Toast implements Releasable {
	private String text;
	private int x;
	int y;
	int baseY;
	private int fontSize;
	private int width;
	int height;
	private int textColor;
	private int outlineColor;
	private int fillColor;
	private int borderColor;
	private int age;
	boolean alive;
	final ToastManager owner;
	private GameEngine engine;

	public Toast(ToastManager owner) {
		super();
		this.owner = owner;
		this.engine = EngineFacade.getInstance();
	}

	public final void render(RenderTarget target) {
		TextMetrics metrics = FontManager.getInstance();
		metrics.setFontSize(this.fontSize);
		// The box begins half a font size left of the text and 4 pixels above it; with the font
		// size of padding added in start, a 20-pixel font leaves 10 pixels on each side of the
		// text.
		int left = this.x - (this.fontSize >> 1);
		int top = this.y - 4;
		int boxHeight = this.height;
		target.setColor(this.fillColor);
		target.fillRect(left, top, this.width, boxHeight);
		target.setColor(this.borderColor);
		target.drawRect(left, top, this.width, boxHeight);
		// outline drawn by offsetting the text one pixel in each direction
		target.setColor(this.outlineColor);
		target.drawText(this.text, this.x - 1, this.y, 20);
		target.drawText(this.text, this.x, this.y - 1, 20);
		target.drawText(this.text, this.x + 1, this.y, 20);
		target.drawText(this.text, this.x, this.y + 1, 20);
		target.setColor(this.textColor);
		target.drawText(this.text, this.x, this.y, 20);
		// age counts rendered frames, so at a frame rate of 30 the toast stops being alive on its
		// 60th render.
		++this.age;
		this.engine.getApplication();
		if(this.age >= Application.getFrameRate() << 1) {
			this.alive = false;
		}
	}

	public final void start(String text, int fontSize, int textColor, int outlineColor, int fillColor, int borderColor, int minWidth) {
		TextMetrics metrics = FontManager.getInstance();
		this.text = text;
		this.fontSize = fontSize;
		this.textColor = textColor;
		this.fillColor = fillColor;
		this.borderColor = borderColor;
		this.outlineColor = outlineColor;
		metrics.setFontSize(this.fontSize);
		// Example: text measuring 100 pixels at font size 20 gives a width of 120, raised to
		// minWidth if that is larger.
		this.width = metrics.measureWidth(this.text) + this.fontSize;
		if(this.width < minWidth) {
			this.width = minWidth;
		}

		this.height = metrics.getLineHeight();
		// centered horizontally, starting at a third of the screen height
		this.x = this.engine.getDesignWidth() - this.width >> 1;
		// baseY keeps the starting row; a design height of 800 and a line height of 20 give 260.
		this.y = this.baseY = (this.engine.getDesignHeight() - this.height) / 3;
		// Resetting age and alive lets a disposed or expired toast be started again.
		this.age = 0;
		this.alive = true;
	}

	@Override
	public final void dispose() {
		this.age = 0;
		this.text = null;
		this.alive = false;
	}
}
