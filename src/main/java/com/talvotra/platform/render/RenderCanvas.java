/*
 * Draws sprites, text and rectangles for callers that use top-left coordinates with y growing
 * downward, and converts each draw to GL's bottom-up space as screenHeight minus y. Every draw
 * adds the current translation. clipRegion then trims the region against clipRect in software and
 * leaves the result in shared fields, which the caller reads at once. Images and text go through
 * the SpriteBatch and rectangles through the ShapeRenderer; a rectangle ends the batch and sets
 * needsFlush so the next image or text call restarts it. Text also sets a GL scissor, which
 * restoreClip later turns off.
 */
package com.talvotra.platform.render;

import android.graphics.Rect;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.utils.Align;

public final class RenderCanvas implements RenderTarget {
	
	/**
	 * These start at the Gdx screen size when the class loads, are shared by every canvas, and are
	 * overwritten by setScreenSize.
	 */
	public static int screenWidth = Gdx.graphics.getWidth();
	public static int screenHeight = Gdx.graphics.getHeight();
	/**
	 * Only applyScissor uses these, to scale clip coordinates to GL pixels; both start at 1.
	 */
	private static double scaleX = 1.0d;
	private static double scaleY = 1.0d;
	private SpriteBatch spriteBatch = new SpriteBatch();
	private ShapeRenderer shapeRenderer = new ShapeRenderer();
	private BitmapFont fontRenderer;
	private FontManager font;
	/**
	 * clipRect is the active clip in translated screen coordinates. previousClipRect is the single
	 * saved rectangle that restoreClip copies back.
	 */
	private Rect clipRect = new Rect();
	private Rect previousClipRect = new Rect();
	/**
	 * True after text drawing enabled the GL scissor test, so restoreClip knows to disable it.
	 */
	private boolean scissorPending = false;
	/**
	 * Outputs of clipRegion: the destination top-left, the source offset inside the texture, and
	 * the clipped width and height. Each drawing method reads them right after the call.
	 */
	private int originX;
	private int originY;
	private int offsetX;
	private int offsetY;
	private int regionWidth;
	private int regionHeight;
	/**
	 * Added to every drawing position and to new clip bounds.
	 */
	private int translateX = 0;
	private int translateY = 0;
	/**
	 * Last ARGB value from setColor or setAlpha. An alpha byte of zero makes text and rectangle
	 * calls draw nothing.
	 */
	private int color;
	/**
	 * Caches the sprite batch tint so setBatchColor skips unchanged values.
	 */
	private int lastBatchColor;
	/**
	 * Tracks whether spriteBatch.begin has run, so begin and end are never doubled.
	 */
	private boolean batchActive = false;
	/**
	 * True once a rectangle call has ended the batch; image and text calls restart it and clear
	 * the flag.
	 */
	private boolean needsFlush = false;
	// Maps the caller's transform index to the internal rotation/flip case
	private static int[] rotationMap = { 0, 6, 3, 5, 2, 1, 7, 4 };
	private static float[][] lookupTable = new float[361][2];

	public static void setScale(double sx, double sy) {
		scaleX = sx;
		scaleY = sy;
	}

	// Clips the region against rect; returns true when nothing of it is visible
	private boolean clipRegion(int x, int y, int offX, int offY, int w, int h, Rect rect, int type) {
		// The results start as the unclipped inputs, so a region fully inside rect comes back
		// unchanged.
		originX = x;
		originY = y;
		offsetX = offX;
		offsetY = offY;
		regionWidth = w;
		regionHeight = h;
		int left = rect.left;
		int top = rect.top;
		int right = rect.right;
		int bottom = rect.bottom;
		// Overhang past each edge, measured from the unclipped inputs. The W and H variants serve
		// the rotated cases, where the on-screen width is h and the height is w.
		int dLeft = left - x;
		int dRightW = (x + w) - right;
		int dRightH = (x + h) - right;
		int dTop = top - y;
		int dBottomH = (y + h) - bottom;
		int dBottomW = (y + w) - bottom;
		// Orientations 4 to 7 turn the image a quarter turn, which swaps its on-screen width and
		// height.
		boolean swapped = (type == 5) || (type == 6) || (type == 7) || (type == 4);
		// Rejects the region when its on-screen box lies wholly outside rect; merely touching an
		// edge counts as outside.
		if ((x >= right) || ((swapped ? h : w) + x <= left) || (y >= bottom) || (y + (swapped ? w : h) <= top)) {
			return true;
		} else {
			switch (type) {
				// Unflipped: trimming the left or top edge also advances the source offset.
				// Example with rect 0,0,100,100: x -5 and w 20 give dLeft 5, so offsetX becomes 5,
				// regionWidth 15 and originX 0.
				case 0:
					if (originX < left) {
						offsetX += dLeft;
						regionWidth -= dLeft;
						originX += dLeft;
					}
					if (originX + regionWidth > right) {
						regionWidth -= dRightW;
					}
					if (originY < top) {
						offsetY += dTop;
						regionHeight -= dTop;
						originY += dTop;
					}
					if (originY + regionHeight > bottom) {
						regionHeight -= dBottomH;
					}
					break;
				// Mirrored vertically: a top trim removes source rows from the far end, so only a
				// bottom trim moves offsetY.
				case 1:
					if (originX < left) {
						offsetX += dLeft;
						regionWidth -= dLeft;
						originX += dLeft;
					}
					if (originX + regionWidth > right) {
						regionWidth -= dRightW;
					}
					if (originY < top) {
						regionHeight -= dTop;
						originY += dTop;
					}
					if (originY + regionHeight > bottom) {
						offsetY += dBottomH;
						regionHeight -= dBottomH;
					}
					break;
				// Mirrored horizontally: only a right-edge trim moves offsetX.
				case 2:
					if (originX < left) {
						regionWidth -= dLeft;
						originX += dLeft;
					}
					if (originX + regionWidth > right) {
						offsetX += dRightW;
						regionWidth -= dRightW;
					}
					if (originY < top) {
						offsetY += dTop;
						regionHeight -= dTop;
						originY += dTop;
					}
					if (originY + regionHeight > bottom) {
						regionHeight -= dBottomH;
					}
					break;
				// Mirrored both ways: only right and bottom trims move the source offsets.
				case 3:
					if (originX < left) {
						regionWidth -= dLeft;
						originX += dLeft;
					}
					if (originX + regionWidth > right) {
						offsetX += dRightW;
						regionWidth -= dRightW;
					}
					if (originY < top) {
						regionHeight -= dTop;
						originY += dTop;
					}
					if (originY + regionHeight > bottom) {
						offsetY += dBottomH;
						regionHeight -= dBottomH;
					}
					break;
				// Orientation 4 and unknown types are not trimmed, so a partly visible region
				// keeps its full size.
				case 4:
				default:
					break;
				// Rotated cases 5 to 7: a screen-x trim shortens regionHeight and may move
				// offsetY, while a screen-y trim shortens regionWidth and may move offsetX.
				case 5:
					if (originX < left) {
						regionHeight -= dLeft;
						originX += dLeft;
					}
					if (originX + regionHeight > right) {
						offsetY += dRightH;
						regionHeight -= dRightH;
					}
					if (originY < top) {
						offsetX += dTop;
						regionWidth -= dTop;
						originY += dTop;
					}
					if (originY + regionWidth > bottom) {
						regionWidth -= dBottomW;
					}
					break;
				case 6:
					if (originX < left) {
						offsetY += dLeft;
						regionHeight -= dLeft;
						originX += dLeft;
					}
					if (originX + regionHeight > right) {
						regionHeight -= dRightH;
					}
					if (originY < top) {
						regionWidth -= dTop;
						originY += dTop;
					}
					if (originY + regionWidth > bottom) {
						offsetX += dBottomW;
						regionWidth -= dBottomW;
					}
					break;
				case 7:
					if (originX < left) {
						regionHeight -= dLeft;
						originX += dLeft;
					}
					if (originX + regionHeight > right) {
						offsetY += dRightH;
						regionHeight -= dRightH;
					}
					if (originY < top) {
						regionWidth -= dTop;
						originY += dTop;
					}
					if (originY + regionWidth > bottom) {
						offsetX += dBottomW;
						regionWidth -= dBottomW;
					}
			}
			return false;
		}
	}

	/**
	 * Maps clipRect to a GL scissor box, whose origin is bottom-left, adding one pixel to each
	 * size. Example: a clip from 10,20 to 110,70 with screenHeight 480 and scale 2 gives x 20, y
	 * 820, w 202 and h 102.
	 */
	private void applyScissor() {
		int rectWidth = clipRect.right - clipRect.left;
		int rectHeight = clipRect.bottom - clipRect.top;
		int x = (int) (clipRect.left * scaleX);
		int y = (int) ((screenHeight - clipRect.bottom) * scaleY);
		int w = (int) ((rectWidth + 1) * scaleX);
		int h = (int) ((rectHeight + 1) * scaleY);
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(x, y, w, h);
	}

	/**
	 * Enables the scissor and records it, so the next restoreClip turns it off again.
	 */
	private void requestScissor() {
		applyScissor();
		scissorPending = true;
	}

	public final SpriteBatch getSpriteBatch() {
		return spriteBatch;
	}

	@Override
	public final void setColor(int color) {
		int a = color >> 24 & 0xff;
		// an alpha of 10 is drawn as 50
		if (a == 10) {
			a = 50;
		}
		int r = color >> 16 & 0xff;
		int g = color >> 8 & 0xff;
		int b = color & 0xff;
		this.color = color;
		float af = a / 255f;
		float rf = r / 255f;
		float gf = g / 255f;
		float bf = b / 255f;
		shapeRenderer.setColor(rf, gf, bf, af);
		if (font != null) {
			fontRenderer.setColor(rf, gf, bf, af);
		}
	}

	/**
	 * Resets both clip rectangles to the full screen.
	 */
	public final void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
		clipRect.left = 0;
		clipRect.top = 0;
		clipRect.right = width;
		clipRect.bottom = height;
		previousClipRect.left = 0;
		previousClipRect.top = 0;
		previousClipRect.right = width;
		previousClipRect.bottom = height;
	}

	@Override
	public final void setClipBounds(int x, int y, int w, int h) {
		previousClipRect.left = clipRect.left;
		previousClipRect.top = clipRect.top;
		previousClipRect.right = clipRect.right;
		previousClipRect.bottom = clipRect.bottom;
		clipRect.left = translateX + x;
		clipRect.top = translateY + y;
		clipRect.right = clipRect.left + w;
		clipRect.bottom = clipRect.top + h;
	}

	@Override
	public final void drawImage(SizedImage image, int x, int y, int ofsx, int ofsy, int w, int h, int transform) {
		int orientation = rotationMap[transform];
		if (ofsx < 0) {
			ofsx = 0;
		}
		if (ofsy < 0) {
			ofsy = 0;
		}
		// Shrinks w and h so the source rectangle ends at the image edge. For example, width 64,
		// ofsx 50 and w 20 give w 14.
		if (ofsx + w > image.getWidth()) {
			w -= ofsx + w - image.getWidth();
		}
		if (ofsy + h > image.getHeight()) {
			h -= ofsy + h - image.getHeight();
		}
		Texture texture = ((CachedImage) image).getTexture();
		if (!clipRegion(translateX + x, translateY + y, ofsx, ofsy, w, h, clipRect, orientation)) {
			int drawX = this.originX;
			int drawY = this.originY;
			int srcX = this.offsetX;
			int srcY = this.offsetY;
			int width = this.regionWidth;
			int height = this.regionHeight;
			boolean flipX = false;
			boolean flipY = false;
			float angle = 0.0f;
			// SpriteBatch places and rotates the quad about its bottom-left corner in GL space.
			// Each case therefore picks flips, an angle and an anchor shift so the result covers
			// the clipped box; case 0 only moves drawY to the box's bottom edge.
			switch (orientation) {
				case 0:
					drawY += height;
					break;
				case 1:
					flipX = true;
					angle = 180.0f;
					drawX += width;
					break;
				case 2:
					flipX = true;
					drawY += height;
					break;
				case 3:
					angle = 180.0f;
					drawX += width;
					break;
				case 4:
					flipX = true;
					angle = 90.0f;
					drawX += height;
					drawY += width;
					break;
				case 5:
					flipX = true;
					flipY = true;
					angle = 90.0f;
					drawX += height;
					drawY += width;
					break;
				case 6:
					flipX = true;
					flipY = true;
					angle = 270.0f;
					break;
				case 7:
					flipX = true;
					angle = 270.0f;
					break;
				default:
					break;
			}
			// Restarts the batch if a rectangle call ended it.
			if (this.needsFlush) {
				beginBatch();
			}
			// Subtracting from screenHeight flips y into GL space, and the source rectangle used
			// is the clipped one.
			this.spriteBatch.draw(texture, drawX, screenHeight - drawY, 0f, 0f, width, height, 1f, 1f, angle, srcX, srcY, width, height, flipX, flipY);
			this.needsFlush = false;
		}
	}

	@Override
	public final void drawText(String text, int x, int y, int anchor) {
		if ((((this.color >> 24) & 0xFF) != 0) && (this.font != null) && (this.fontRenderer != null)) {
			int x2 = x + this.translateX;
			int y2 = y + this.translateY;
			int w = this.font.measureWidth(text);
			int h = this.font.getLineHeight();
			if ((anchor & 2) != 0) {
				y2 -= (h >> 1);
			} else if ((anchor & 32) != 0) {
				y2 -= h;
			}
			if ((anchor & 1) != 0) {
				x2 -= (w >> 1);
			} else if ((anchor & 8) != 0) {
				x2 -= w;
			}
			// The measured box only decides whether to draw. The scissor does the exact clipping,
			// and the immediate flush renders the glyphs while that scissor is set.
			if (!clipRegion(x2, y2, 0, 0, w, h, this.clipRect, 0)) {
				if (this.needsFlush) {
					beginBatch();
				}
				requestScissor();
				this.fontRenderer.draw(this.spriteBatch, text, x2, this.screenHeight - y2);
				this.spriteBatch.flush();
				this.needsFlush = false;
			}
		}
	}

	@Override
	public final void drawTextBounded(String text, int x, int y, int w, int h) {
		if ((((this.color >> 24) & 0xFF) != 0) && (this.font != null) && (this.fontRenderer != null)) {
			int x2 = x + this.translateX;
			int y2 = y + this.translateY;
			if (!clipRegion(x2, y2, 0, 0, w, h, this.clipRect, 0)) {
				if (this.needsFlush) {
					beginBatch();
				}
				requestScissor();
				this.fontRenderer.draw(this.spriteBatch, text, x2, this.screenHeight - y2, w, Align.left, true);
				this.spriteBatch.flush();
				this.needsFlush = false;
			}
		}
	}

	public final ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	@Override
	public final void setAlpha(int alpha) {
		this.color = (alpha << 24) + (0 << 16) + (0 << 8) + 0;
		float af = alpha / 255f;
		this.shapeRenderer.setColor(0.0f, 0.0f, 0.0f, af);
		if (this.font != null) {
			this.fontRenderer.setColor(0.0f, 0.0f, 0.0f, af);
		}
	}

	@Override
	public final void translate(int dx, int dy) {
		translateX += dx;
		translateY += dy;
	}

	@Override
	public final void setBounds(int x, int y, int w, int h) {
		this.previousClipRect.left = x;
		this.previousClipRect.top = y;
		this.previousClipRect.right = x + w;
		this.previousClipRect.bottom = y + h;
	}

	@Override
	public final void beginBatch() {
		if (!this.batchActive) {
			this.spriteBatch.begin();
			this.batchActive = true;
		}
	}

	@Override
	public final void setBatchColor(int color) {
		if (this.lastBatchColor != color) {
			this.lastBatchColor = color;
			int r = (color >> 16) & 0xFF;
			int g = (color >> 8) & 0xFF;
			int b = color & 0xFF;
			int a = (color >> 24) & 0xFF;
			this.spriteBatch.setColor(r / 255f, g / 255f, b / 255f, a / 255f);
		}
	}

	@Override
	public final void fillRect(int x, int y, int w, int h) {
		if (((this.color >> 24) & 0xFF) != 0 && !clipRegion(this.translateX + x, this.translateY + y, 0, 0, w, h, this.clipRect, 0) && this.regionWidth != 0 && this.regionHeight != 0) {
			if (!this.needsFlush) {
				endBatch();
				this.needsFlush = true;
			}
			boolean blend = (((this.color >> 24) & 0xFF) < 255);
			if (blend) {
				Gdx.gl.glEnable(GL20.GL_BLEND);
			}
			this.shapeRenderer.begin(ShapeType.Filled);
			// This is the GL y of the bottom edge: originY 20, height 30 and screenHeight 480 give
			// 430.
			this.shapeRenderer.rect(this.originX, this.screenHeight - this.regionHeight - this.originY, this.regionWidth, this.regionHeight);
			this.shapeRenderer.end();
			if (blend) {
				Gdx.gl.glDisable(GL20.GL_BLEND);
			}
		}
	}

	@Override
	public final void endBatch() {
		if (this.batchActive) {
			this.spriteBatch.end();
			this.batchActive = false;
		}
	}

	@Override
	public final void drawRect(int x, int y, int w, int h) {
		if (((this.color >> 24) & 0xFF) != 0 && !clipRegion(this.translateX + x, this.translateY + y, 0, 0, w, h, this.clipRect, 0) && this.regionWidth != 0 && this.regionHeight != 0) {
			if (!this.needsFlush) {
				endBatch();
				this.needsFlush = true;
			}
			boolean blend = (((this.color >> 24) & 0xFF) < 255);
			if (blend) {
				Gdx.gl.glEnable(GL20.GL_BLEND);
			}
			this.shapeRenderer.begin(ShapeType.Line);
			this.shapeRenderer.rect(this.originX, this.screenHeight - this.regionHeight - this.originY, this.regionWidth, this.regionHeight);
			this.shapeRenderer.end();
			if (blend) {
				Gdx.gl.glDisable(GL20.GL_BLEND);
			}
		}
	}

	/**
	 * Frees the batch and shape renderer. The canvas cannot draw afterwards because these fields
	 * become null.
	 */
	public final void dispose() {
		this.clipRect = null;
		this.spriteBatch.dispose();
		this.spriteBatch = null;
		this.shapeRenderer.dispose();
		this.shapeRenderer = null;
	}
	
	/**
	 * Must run before any text appears; until then text calls do nothing and color changes skip
	 * the font.
	 */
	public final void initFont() {
        this.font = FontManager.getInstance();
        this.fontRenderer = font.getBitmapFont();
	}

	@Override
	public final int getTranslateX() {
		return this.translateX;
	}

	@Override
	public final int getTranslateY() {
		return this.translateY;
	}

	@Override
	public final int getClipX() {
		return this.clipRect.left;
	}

	@Override
	public final int getClipY() {
		return this.clipRect.top;
	}

	@Override
	public final int getClipWidth() {
		return this.clipRect.width();
	}

	@Override
	public final int getClipHeight() {
		return this.clipRect.height();
	}

	@Override
	public final int getPreviousClipX() {
		return this.previousClipRect.left;
	}

	@Override
	public final int getPreviousClipY() {
		return this.previousClipRect.top;
	}

	@Override
	public final int getPreviousClipWidth() {
		return this.previousClipRect.width();
	}

	@Override
	public final int getPreviousClipHeight() {
		return this.previousClipRect.height();
	}

	@Override
	public final void restoreClip() {
		this.clipRect.left = this.previousClipRect.left;
		this.clipRect.top = this.previousClipRect.top;
		this.clipRect.right = this.previousClipRect.right;
		this.clipRect.bottom = this.previousClipRect.bottom;
		if (this.scissorPending) {
			this.scissorPending = false;
			applyScissor();
			if (!this.needsFlush) {
				endBatch();
				beginBatch();
			}
			Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
		}
	}
}
