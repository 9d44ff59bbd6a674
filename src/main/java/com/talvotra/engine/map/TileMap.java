/*
 * Loads a tile map from a binary asset, draws the part of it inside a fixed-size view, and answers
 * walkability and attribute queries on two per-cell byte layers (attrA, attrB). Camera position,
 * view size and auto-scroll settings are static and shared by every instance, while the grid, tile
 * definitions, frames and sprites belong to each instance. Call load first, then setViewSize (it
 * divides by the tile size), then moveCamera and draw each frame. drawAttrB reuses the visible
 * cell range that draw records, so it must follow draw with the same camera.
 */
package com.talvotra.engine.map;

import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.sprite.SpriteSheet;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.platform.render.SizedImage;
import com.talvotra.geometry.Rect2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 地图
 */
public final class TileMap implements Releasable {
	
	/**
	 * Top-left corner of the view in map pixels; the saved pair holds the position from before the
	 * latest moveCamera, or from saveCamera.
	 */
	private static int cameraX, savedCameraX;
	private static int cameraY, savedCameraY;
	/** 视图宽度 */
	private static int viewWidth, viewHeight;
	
	/**
	 * Half the view size, used by clampCamera to turn a requested center point into a top-left
	 * camera corner.
	 */
	private static int halfViewWidth, halfViewHeight;
	// 绘制时FOR循环用最大值
	private static int tilesAcross, tilesDown;
	
	/**
	 * moveCamera acts only on 0 to 3; any other value, including the -1 that setViewSize sets,
	 * leaves the camera still while scrolling is active.
	 */
	private static byte direction;
	/**
	 * scrollStep pixels are moved on frames divisible by scrollPeriod, and scrollAccel is added to
	 * scrollStep on frames divisible by accelPeriod; a period of 0 turns that action off.
	 */
	private static short scrollStep, scrollPeriod;
	private static short scrollAccel, accelPeriod;
	
	private static short limitX, limitY;
	private static short tick;
	private static short pendingShift;
	
	/**
	 * Added to every drawn tile position so that a map smaller than the view is centered in it; 0
	 * when the map fills the axis.
	 */
	private static int pixelOffsetX, pixelOffsetY;
	private static SizedImage overlay;
	// 渲染目标
	private static RenderTarget drawContext;
	
	private short tileRows;
	
	private int pixelWidth, pixelHeight;
	
	private SpriteSheet[] tilesets;
	private Frame[] frames;
	
	private Sprite[] sprites;
	
	/**
	 * One entry per cell in row-major order (index = row * columns + col), each an index into the
	 * tileData triples.
	 */
	private short[] tiles;
	
	// 属性1（地图行走区）0x7f：地图，0x0：不可用，
	private byte[] attrA;
	// 属性2（地图），角色脚下（辅助地图）
	private byte[] attrB;
	
	// 瓦片地图信息
	private short[] tileData;
	
	/**
	 * Visible cell range set by the latest draw call; endRow and endCol are exclusive.
	 */
	private int firstRow, firstCol, endRow, endCol;
	
	/**
	 * When set, the camera is confined to this rectangle instead of the whole map.
	 */
	private Rect2 clipRect;
	private short tileWidth, tileHeight;
	private short columns;
	
	/**
	 * Every array stays null until load runs, so load must come before any other instance method.
	 */
	protected TileMap(SpriteSheet[] sets) {
		this.tilesets = sets;
	}
	
	/**
	 * Uses the same test as moveCamera, so true means the camera ignores its target point and
	 * auto-scrolls instead.
	 */
	public static boolean isScrolling() {
		return scrollStep > 0 || scrollAccel > 0;
	}
	
	public static byte getDirection() {
		return direction;
	}

	public static int getSavedCameraX() {
		return savedCameraX;
	}

	public static int getSavedCameraY() {
		return savedCameraY;
	}

	public static int getCameraX() {
		return cameraX;
	}

	public static int getCameraY() {
		return cameraY;
	}

	/** 视图右边界（地图坐标） */
	public static int getCameraRight() {
		return cameraX + viewWidth;
	}

	/** 视图下边界（地图坐标） */
	public static int getCameraBottom() {
		return cameraY + viewHeight;
	}

	public static int getViewWidth() {
		return viewWidth;
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	public static int getPixelOffsetX() {
		return pixelOffsetX;
	}

	public static int getPixelOffsetY() {
		return pixelOffsetY;
	}
	
	public static short getTick() {
		return tick;
	}
	
	/**
	 * 滚屏步长
	 */
	public static int getScrollStep() {
		return scrollStep;
	}
	
	public static short getScrollPeriod() {
		return scrollPeriod;
	}

	/**
	 * x轴边界
	 */
	public static short getLimitX() {
		return limitX;
	}
	
	/**
	 * y轴边界
	 */
	public static short getLimitY() {
		return limitY;
	}

	@Override
	public final void dispose() {
		this.tileData = null;
		this.attrA = null;
		this.attrB = null;
		this.tiles = null;
		this.sprites = null;
		// 帧
		for (int i = 0; i < this.frames.length; i++) {
			this.frames[i].dispose();
			this.frames[i] = null;
		}
		this.frames = null;
		this.clipRect = null;
	}

	public final short getTileWidth() {
		return tileWidth;
	}

	public final short getTileHeight() {
		return tileHeight;
	}

	public final short getColumns() {
		return columns;
	}

	public final short getTileRows() {
		return tileRows;
	}

	public final int getPixelWidth() {
		return pixelWidth;
	}

	public final int getPixelHeight() {
		return pixelHeight;
	}
	
	/**
	 * 方向常量表 : -1.无方向, 0.UP, 1.DOWN, 2.LEFT, 3.RIGHT
	 */
	public static void setDirection(byte rawDirection) {
		direction = rawDirection;
	}
	
	/**
	 * 设定滚屏步长
	 */
	public static void setScrollStep(short v) {
		scrollStep = v;
	}

	/**
	 * 设定滚屏间隔
	 */
	public static void setScrollPeriod(short v) {
		scrollPeriod = v;
	}

	/**
	 * 设定滚屏加速度
	 */
	public static void setScrollAccel(short v) {
		scrollAccel = v;
	}
	
	public static void setAccelPeriod(short v) {
		accelPeriod = v;
	}

	/**
	 * Per axis, a region narrower than the view pins the camera to the region origin and centers
	 * the map with pixelOffset. Otherwise it clamps the requested center into [origin + half,
	 * origin + size - half] and converts it to a top-left corner. A center of -1 leaves a wide
	 * axis unchanged. Example: region 0..800, view 320 (half 160): cx 50 becomes 160, so cameraX
	 * is 0; cx 780 becomes 640, so cameraX is 480. A narrow region of 200 gives pixelOffsetX (320
	 * - 200) / 2 = 60.
	 */
	private void clampCamera(int cx, int cy) {
		int ox = (clipRect != null ? clipRect.left : 0);
		int oy = (clipRect != null ? clipRect.top : 0);
		int pw = (clipRect != null ? clipRect.width : pixelWidth);
		int ph = (clipRect != null ? clipRect.height : pixelHeight);
		
		// 宽（x轴）
		if (pw < viewWidth) {
			// 不需要调整摄像机（居中）
			pixelOffsetX = (viewWidth - pw) >>> 1;
			cameraX = ox;
		} else {
			if (cx != -1) {
				// 处理左边界
				if (cx < ox + halfViewWidth)
					cx = ox + halfViewWidth;
				// 处理右边界
				else if (cx > ox + pw - halfViewWidth)
					cx = ox + pw - halfViewWidth;
				pixelOffsetX = 0;
				// 调整摄像机
				cameraX = cx - halfViewWidth;
			}
		}
		// 高（y轴）
		if (ph < viewHeight) {
			// 不需要调整摄像机（居中）
			pixelOffsetY = (viewHeight - ph) >>> 1;
			cameraY = oy;
		} else {
			if (cy != -1) {
				// 上边界
				if (cy < oy + halfViewHeight)
					cy = oy + halfViewHeight;
				// 下边界
				else if (cy > oy + ph - halfViewHeight)
					cy = oy + ph - halfViewHeight;
				pixelOffsetY = 0;
				// 调整摄像机
				cameraY = cy - halfViewHeight;
			}
		}
	}

	/**
	 * Big-endian layout: four shorts (tile width, tile height, columns, rows); an int count of
	 * tileData shorts and those shorts; columns * rows tile shorts; a short frame count, each
	 * frame reading its own data; a short sprite count, each sprite as three shorts (frame, x, y);
	 * then columns * rows attrA bytes. Frames are read before sprites because every Sprite is
	 * built on the frames array.
	 */
	private TileMap readMap(DataInputStream data) throws IOException {
		tileWidth = data.readShort();
		tileHeight = data.readShort();
		columns = data.readShort();
		tileRows = data.readShort();
		// Computed in int, so 40 columns of 16-pixel tiles give 640.
		pixelWidth = columns * tileWidth;
		pixelHeight = tileRows * tileHeight;
		int tdcnt = data.readInt();
		this.tileData = new short[tdcnt];
		for (int i = 0; i < this.tileData.length; i++) {
			this.tileData[i] = data.readShort();
		}
		// 2/4层属性
		int len = this.columns * this.tileRows;
		tiles = new short[len];
		attrA = new byte[len];
		attrB = new byte[len];
		for (int i = 0; i < len; i++) {
			tiles[i] = data.readShort();
		}
		// 读取帧
		short count = data.readShort();
		frames = new Frame[count];
		for (int i = 0; i < count; i++) {
			frames[i] = new Frame(this.tilesets);
			frames[i].load(data);
		}
		// sprite
		count = data.readShort();
		sprites = new Sprite[count];
		for (int i = 0; i < count; i++) {
			sprites[i] = new Sprite(this.frames);
			short index = data.readShort();
			short x = data.readShort();
			short y = data.readShort();
			sprites[i].setFrame(index);
			sprites[i].setOffsetX(x);
			sprites[i].setOffsetY(y);
		}
		// 地图行走
		data.readFully(attrA);
		return this;
	}
	
	/**
	 * 设定x轴边界
	 */
	public static void setLimitX(short v) {
		limitX = v;
	}
	
	/**
	 * 设定y轴边界
	 */
	public static void setLimitY(short v) {
		limitY = v;
	}
	
	/**
	 * Clears the shared render target and releases the shared overlay image, if there is one.
	 */
	public static void reset() {
		drawContext = null;
		if (overlay != null) {
			overlay.release();
			overlay = null;
		}
	}
	
	public static void saveCamera() {
		savedCameraX = cameraX;
		savedCameraY = cameraY;
	}
	
	/**
	 * Closes the stream in finally, so it is closed even when readMap throws; the IOException
	 * still reaches the caller.
	 */
	protected final TileMap load(String stream) throws IOException {
		InputStream inputStream = Assets.open(stream);
		DataInputStream reader = new DataInputStream(inputStream);
		try {
			this.readMap(reader);
		} finally {
			reader.close();
		}
		return this;
	}
	
	/**
	 * 设定地图视图区域高度、宽度
	 * @param vw 显示区域的宽度
	 * @param vh 显示区域的高度
	 */
	public final void setViewSize(int vw, int vh) {
		scrollStep = 0;
		scrollPeriod = 0;
		scrollAccel = 0;
		accelPeriod = 0;
		direction = -1;
		tick = 0;
		pendingShift = 0;
		viewWidth = vw;
		viewHeight = vh + 0 + 0;
		int w = viewWidth, h = viewHeight;
		w = (w > this.pixelWidth) ? this.pixelWidth : w;
		h = (h > this.pixelHeight) ? this.pixelHeight : h;
		
		halfViewWidth = viewWidth >> 1;
		halfViewHeight = viewHeight >> 1;
		// Tile counts round up, then gain one more because an unaligned camera shows partial tiles
		// at both edges. Example: view 250 with 16-pixel tiles gives 15 remainder 10, so 16, then
		// 17.
		tilesAcross = viewWidth / this.tileWidth;
		tilesDown = viewHeight / this.tileHeight;
		if (viewWidth % this.tileWidth != 0){
			tilesAcross++;
		}
		if (viewHeight % this.tileHeight != 0){
			tilesDown++;
		}
		// 后绘制（排除遮挡）
		tilesAcross += 1;
		tilesDown += 1;
	}
	
	/**
	 * 执行一次地图逻辑
	 * 
	 * @param xNum 目标X坐标
	 * @param yNum 目标Y坐标
	 */
	public final void moveCamera(int xNum, int yNum) {
		int ox = 0, oy = 0;
		int pw, ph;
		if (clipRect != null) {
			ox = clipRect.left;
			oy = clipRect.top;
			pw = clipRect.width;
			ph = clipRect.height;
		} else {
			pw = pixelWidth;
			ph = pixelHeight; 
		}
		savedCameraX = cameraX;
		savedCameraY = cameraY;
		// While scrolling, the target arguments are ignored: the camera moves only toward the
		// active direction and only while short of that edge.
		if (scrollStep > 0 || scrollAccel > 0) {
			final int tick = EngineFacade.getInstance().frameCount;
			switch (direction) {
				case 0x0: {
					if (cameraY > oy) {
						if (accelPeriod > 0 && tick % accelPeriod == 0) {
							scrollStep += scrollAccel; 
						}
						if (scrollPeriod > 0 && (tick % scrollPeriod == 0)) {
							cameraY -= scrollStep;
							// The moved top edge is turned back into a center so clampCamera can
							// stop it at the edge. Example: oy 0, cameraY 2, step 4 gives -2,
							// which is clamped back to 0.
							clampCamera(-1, cameraY + halfViewHeight);
						}
					}
				}
				break;
				case 0x1: {
					// oy + ph - viewHeight is the largest top edge that still keeps the view
					// inside the region.
					if (cameraY < oy + ph - viewHeight) {
						if (accelPeriod > 0 && tick % accelPeriod == 0) {
							scrollStep += scrollAccel; 
						}
						if (scrollPeriod > 0 && (tick % scrollPeriod == 0)) {
							cameraY += scrollStep;
							clampCamera(-1, cameraY + halfViewHeight);
						}
					}
				}
				break;
				case 0x2: {
					if (cameraX > ox) {
						if (accelPeriod > 0 && tick % accelPeriod == 0) {
							scrollStep += scrollAccel; 
						}
						if (scrollPeriod > 0 && (tick % scrollPeriod == 0)) {
							cameraX -= scrollStep;
							clampCamera(cameraX + halfViewWidth, -1);
						}
					}
				}
				break;
				case 0x3: {
					if (cameraX < ox + pw - viewWidth) {
						if (accelPeriod > 0 && tick % accelPeriod == 0) {
							scrollStep += scrollAccel; 
						}
						if (scrollPeriod > 0 && (tick % scrollPeriod == 0)) {
							cameraX += scrollStep;
							clampCamera(cameraX + halfViewWidth, -1);
						}
					}
				}
				break;
			}
		} else {
			clampCamera(xNum, yNum);
		}
	}
	
	/**
	 * Stored as given and used from the next moveCamera on; null restores the whole map as the
	 * limit.
	 */
	public final void setClipRect(Rect2 region) {
		clipRect = region;
	}
	
	/**
	 * 地图块管理器：给定位置 计算出接下来需要绘制的地图块
	 * 
	 * @param g2D 目标渲染上下文
	 * @param cx  摄像机的X坐标
	 * @param cy  摄像机的Y坐标
	 */
	public final void draw(RenderTarget g2D, int cx, int cy) {
        firstCol = cx / this.tileWidth;
        firstRow = cy / this.tileHeight;
        endCol = firstCol + tilesAcross;
        endRow = firstRow + tilesDown;
        g2D.setClipBounds(0, 0, viewWidth, viewHeight);
        // 开始绘图
        /* 计算第一个TILE的起始坐标 */
        int startX = -(cx % this.tileWidth);
        int startY = -(cy % this.tileHeight);

        // 计算列的偏移量
        int xPos = startX;
        // 计算行的偏移量
        int yPos = startY;

        for (int i = firstRow; i < endRow; i++) {
        	// Rows above the grid are skipped; a row past the bottom ends the loop, since every
        	// later row is larger.
        	if (i < 0) {
        		continue;
        	}
        	if (i >= this.tileRows)
        		break;
            for (int j = firstCol; j < endCol; j++) {
            	if (j < 0) {
            		continue;
            	}
            	if (j >= this.columns)
            		break;
            	// 索引k = i * 总列数 + j;
                int k = i * this.columns + j;
                // Each tileData entry is three shorts wide.
                final int len = 3;
                int tileIndex = this.tiles[k];
                int tileDataCursor = tileIndex * len;
                short tilesetIndex = this.tileData[tileDataCursor];
                short frameIndex = this.tileData[tileDataCursor + 1];
                short transform = this.tileData[tileDataCursor + 2];
                // 位置
                int x = xPos + (j - firstCol) * this.tileWidth;
                x += pixelOffsetX;
                int y = yPos + (i - firstRow) * this.tileHeight;
                y += pixelOffsetY;
                // 绘制平铺
                if (tilesetIndex != -1) {
                	this.tilesets[tilesetIndex].drawFrame(g2D, frameIndex, x, y, transform);
                }
            }
        }
        g2D.restoreClip();
	}
	
	/**
	 * 判断一个点是否可行；属性2为1时总是可行
	 * 
	 * @param x x坐标
	 * @param y y坐标
	 * @param req 可行走的属性1最大值
	 * @param tile 为true时属性1为偶数的位置不可行
	 */
	public final boolean canPass(int x, int y, byte req, boolean tile) {
		boolean pass = true;
		int col = x / this.tileWidth;
        int row = y / this.tileHeight;
        // Only the flat index is range-checked, so an x past the right edge maps into the next
        // row's cells; an index outside the grid counts as passable.
        int k = row * this.columns + col;
        if (k < 0 || k >= this.tiles.length) {
        	return pass;
        }
        byte tcVal = this.attrA[k];
        byte tc2Val = this.attrB[k];
		if (tcVal > 0 && tcVal <= req 
				&& (!tile || (tcVal % 2 != 0)))
			return pass;
		if (tc2Val == 1) {
			return pass;
		}
		return false;
	}
	
	/**
	 * 判断一个点是否可行
	 */
	public final boolean isWalkable(int x, int y, boolean attr2) {
		boolean pass = true;
		int col = x / this.tileWidth;
        int row = y / this.tileHeight;
        int k = row * this.columns + col;
        if (k < 0 || k >= this.tiles.length) {
        	return pass;
        }
        byte tcVal = this.attrA[k];
        byte tc2Val = this.attrB[k];
        /* 处理地图行走；attr2为true时角色占位也可行 */
		final byte ignoreMask = 0x7f;
		if (tcVal != ignoreMask && tcVal != 0x1
				&& (!attr2 || tc2Val != 0x1)) {
        	pass = false;
        }
		
		return pass;
	}
	
	/**
	 * 设定二号属性层的值
	 */
	public final void setAttrB(int x, int y, byte val) {
		if (x >= 0 && x < this.pixelWidth
				&& y >= 0 && y < this.pixelHeight) {
			final int col = x / this.tileWidth;
			final int row = y / this.tileHeight;
			final int k = row * this.columns + col;
			if (k >= 0 && k < this.attrB.length) {
				this.attrB[k] = val;
			}
		}
	}
	
	/**
	 * 清空地图某个点的副地图属性
	 */
	public final void clearAttrB(int x, int y) {
		if (x >= 0 && x < this.pixelWidth
				&& y >= 0 && y < this.pixelHeight) {
			this.setAttrB(x, y, (byte) 0);
		}
	}
	
	/**
	 * 在每个可见瓦片上绘制属性2图层的数值
	 */
	public final void drawAttrB(RenderTarget g2D, int cx, int cy) {
        /* 计算第一个TILE的起始坐标 */
        int startX = -(cx % this.tileWidth);
        int startY = -(cy % this.tileHeight);

        // 计算列的偏移量
        int xPos = startX;
        // 计算行的偏移量
        int yPos = startY;

        for (int i = firstRow; i < endRow; i++) {
        	if (i < 0) {
        		continue;
        	}
        	if (i >= this.tileRows)
        		break;
            for (int j = firstCol; j < endCol; j++) {
            	if (j < 0) {
            		continue;
            	}
            	if (j >= this.columns)
            		break;
            	// 索引k = i * 总列数 + j;
                int k = i * this.columns + j;
                byte tc2Val = this.attrB[k];
                // 位置
                int x = xPos + (j - firstCol) * this.tileWidth;
                x += pixelOffsetX;
                int y = yPos + (i - firstRow) * this.tileHeight;
                y += pixelOffsetY;
                // 绘制数字信息
                g2D.setColor(0xffff0000);
                g2D.drawText(String.valueOf(tc2Val), x + (this.tileWidth >> 1), 
                		y + (this.tileHeight >> 1), 3);
            }
        }
	}
	
	/**
	 * Returns the field itself, so changes made by a caller affect drawing.
	 */
	protected final short[] getTileData() {
		return this.tileData;
	}
	
	protected final Frame[] getFrames() {
		return this.frames;
	}

	/** 根据角色x,y坐标获取地图，副地图属性信息 */
	public final CellType getCellType(int x, int y) {
		CellType type = CellType.None;
		final int col = x / this.tileWidth;
		final int row = y / this.tileHeight;
		final int k = row * this.columns + col;
		if (k < 0 || k >= tiles.length) {
			type = CellType.Map;
		} else {
			final byte tcVal = this.attrA[k];
			final byte tc2Val = this.attrB[k];
			// 首先是地图属性，其次是副地图
			if (tcVal == 0x7f || tcVal == 0x1) {
				type = CellType.Map;
			} else if (tc2Val == 0x1) {
				type = CellType.Actor;
			}
		}
		return type;
	}
	
	/**
	 * 根据瓦片列、行获取属性值（不检查边界）
	 */
	public final byte getTileFlag(byte sFlag, int col, int row) {
		final int k = this.columns * row + col;
		byte val;
		switch (sFlag) {
			case 0x2:
				val = this.attrA[k];
				break;
			case 0x4:
				val = this.attrB[k];
				break;
			default:
				val = 0;
				break;
		}
		return val;
	}
	
	/**
	 * 根据坐标获取属性值
	 */
	public final byte getFlag(byte sFlag, int x, int y) {
		byte val = 0;
		final int col = x / this.tileWidth;
		final int row = y / this.tileHeight;
		final int k = row * this.columns + col;
		switch (sFlag) {
			case 0x2: {
				// 不发生边界泄露
				if (k >= 0 && k < this.tiles.length) {
					byte tcVal = this.attrA[k];
					val = tcVal;
				}
			}
			break;
			case 0x4: {
				if (k >= 0 && k < this.attrB.length) {
					byte tc2Val = this.attrB[k];
					val = tc2Val;
				}
			}
			break;
		}
		return val;
	}
	
	public final Sprite[] getSprites() {
		return this.sprites;
	}

	/** 获取当前设定的画刷矩形 */
	public final Rect2 getClipRect() {
		return clipRect;
	}

}
