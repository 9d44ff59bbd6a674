/*
 * Holds one animation frame: three rectangles read from the stream, a duration in player ticks, an
 * optional block of attributes (anchor, motion, size, colours, media index and flags), and the
 * sprite cells to draw. read must consume the fields in the exact stream order, because Sequence
 * reads frames back to back. The box getters copy a stored rectangle into a static scratch
 * rectangle before adjusting it, so every frame shares the three results. bindMedia stores the
 * clip array in a static field and starts the clip this frame refers to.
 */
package com.talvotra.engine.animation;

import com.talvotra.engine.sprite.SpriteFrame;
import com.talvotra.geometry.Rect2;
import com.talvotra.platform.render.AudioPlayer;
import com.talvotra.platform.render.RenderTarget;

import java.io.DataInputStream;
import java.io.IOException;

public final class Frame implements Releasable {
	/** 持续到下一帧的时间 */
	private byte duration;

	/** 此帧包含的子帧 */
	private SpriteFrame[] cells;

	/** 锚点X */
	private byte anchorX;

	/** 锚点Y */
	private byte anchorY;
	
	/** 水平反转 */
	private byte flipX;

	private byte moveStep;

	private byte knockback;

	private byte scaleY;

	private byte shear;

	/** 帧事件 */
	private byte event;
	
	/** 颜色：G */
	private byte colorG;
	
	/** 颜色：B */
	private byte colorB;
	
	/** 颜色：A */
	private byte colorA;

	/** 该帧的标记 */
	private byte flags;
	
	/** 宽度 */
	private short width;
	
	/** 高度 */
	private short height;
	
	private short sourceId;

	private short sourceIndex;

	/** 所有者 */
	private Sequence owner;

	/** 取得变换区域时复用的静态矩形。 */
	private static Rect2 transformA = new Rect2(),
			transformB = new Rect2(),
			transformC = new Rect2();

	/** 为 true 时此帧带有扩展属性数据 */
	private boolean hasMediaData;

	/** 此帧所对应的媒体数据索引。 */
	private short mediaIndex = -1;

	/** 此帧的着色（-1 为无）。*/
	private int tintColor = -1;

	/** 被此帧击中者的着色。 */
	private int hitTintColor = -1;

	/** 最近一次绑定的音频/音效数组 */
	private static AudioPlayer[] media;

	/** 该帧的变换数据 */
	private Rect2 transformE, transformF, transformG;

	protected Frame(Sequence owner) {
		super();
		this.owner = owner;
		transformE = new Rect2();
		transformF = new Rect2();
		transformG = new Rect2();
	}

	/**
	 * Built from transformF. The returned rectangle is the shared transformA, which the next
	 * getAttackBox call on any frame overwrites, so copy it if it must be kept.
	 */
	public final Rect2 getAttackBox(short col, short row, short flipMode) {
		Rect2 trans = transformA;

		transformF.copyTo(trans);

		switch (flipMode) {
			case 3:
				// Only flipMode 3 changes the box: left becomes left minus (left + right()), which
				// is -right(). For example, left 10 with right() 30 gives left -30.
				int centerX = trans.left + trans.right();
				trans.left -= centerX;
				break;

			default:
				break;
		}

		trans.offset(col, row);

		return trans;
	}
	
	/**
	 * The rectangles are read in the order E (hurt), F (attack), G (collision). The block from
	 * event to flags is present only when the boolean is true; otherwise those fields keep their
	 * defaults, including mediaIndex -1 and both tints -1.
	 */
	protected final Frame read(DataInputStream dis) throws IOException {
		transformE.left = dis.readShort();
		transformE.top = dis.readShort();
		transformE.width = dis.readShort();
		transformE.height = dis.readShort();

		transformF.left = dis.readShort();
		transformF.top = dis.readShort();
		transformF.width = dis.readShort();
		transformF.height = dis.readShort();

		transformG.left = dis.readShort();
		transformG.top = dis.readShort();
		transformG.width = dis.readShort();
		transformG.height = dis.readShort();

		duration = dis.readByte();
		hasMediaData = dis.readBoolean();
		if (hasMediaData) {
			event = dis.readByte();
			anchorX = dis.readByte();
			anchorY = dis.readByte();
			flipX = dis.readByte();

			moveStep = dis.readByte();
			knockback = dis.readByte();
			scaleY = dis.readByte();
			shear = dis.readByte();

			width = dis.readShort();
			height = dis.readShort();
			mediaIndex = (short) (dis.readShort()-1);

			colorG = dis.readByte();
			colorB = dis.readByte();
			colorA = dis.readByte();

			tintColor = dis.readInt();
			hitTintColor = dis.readInt();
			flags = dis.readByte();
		}

		sourceId = dis.readShort();
		sourceIndex = dis.readShort();

		// 读入子帧
		int subcount = dis.readShort();
		// A zero count gives an empty array, so draw then renders nothing.
		cells = new SpriteFrame[subcount];
		for (int i = 0; i < subcount; i++) {
			cells[i] = SpriteFrame.read(dis);
		}

		return this;
	}

	public final void draw(RenderTarget g, int col, int row, boolean flip) {
		final SpriteFrame[] cells = this.cells;

		for (int i = 0; i < cells.length; i++) {
			cells[i].draw(g, col, row, flip);
		}
	}
	
	/**
	 * Updates the shared static array before the lookup. Because the local variable hides the
	 * static field, the lookup has to name Frame.media explicitly.
	 */
	public final void bindMedia(AudioPlayer[] m) {
		// 先跟加载了的媒体数据同步
		media = m;

		// 然后再取得本帧动画回调的媒体索引，有媒体就播放
		AudioPlayer media;
		if (mediaIndex < 0)
			media = null;
		else
			media = Frame.media[mediaIndex];

		if (media != null) {
			media.start();
		}
	}
	
	/** 取得该帧的子精灵帧集合。 */
	public final SpriteFrame[] getCells() {
		return cells;
	}

	/** 取得此帧的持续时间 */
	public final byte getDuration() {
		return duration;
	}

	/**
	 * Built from transformE and returned in the shared transformB, with the same flip and offset
	 * steps as getAttackBox.
	 */
	public final Rect2 getHurtBox(short col, short row, short flipMode) {
		Rect2 trans = transformB;

		transformE.copyTo(trans);

		switch (flipMode) {
			case 3:
				int centerX = trans.left + trans.right();
				trans.left -= centerX;
				break;

			default:
				break;
		}

		trans.offset(col, row);

		return trans;
	}

	/** 取得该帧的锚点X */
	public final byte getAnchorX() {
		return anchorX;
	}

	/**
	 * Built from transformG and returned in the shared transformC, which the next call on any
	 * frame overwrites.
	 */
	public final Rect2 getCollisionBox(short col, short row, short flipMode) {
		Rect2 trans = transformC;

		transformG.copyTo(trans);

		switch (flipMode) {
			case 3:
				int centerX = trans.left + trans.right();
				trans.left -= centerX;
				break;

			default:
				break;
		}

		trans.offset(col, row);

		return trans;
	}

	/** 取得该帧的锚点Y */
	public final byte getAnchorY() {
		return anchorY;
	}

	/**
	 * Drops references only; the sprite cells are not released individually. Any later box getter
	 * or draw call on this frame throws NullPointerException.
	 */
	@Override
	public final void release() {
		owner = null;
		transformE = null;
		transformF = null;
		cells = null;
		transformG = null;
	}

	public final byte getFlipX() {
		return flipX;
	}

	public final byte getMoveStep() {
		return moveStep;
	}

	public final byte getKnockback() {
		return knockback;
	}

	public final byte getShear() {
		return shear;
	}

	public final short getWidth() {
		return width;
	}

	public final short getHeight() {
		return height;
	}

	public final short getMediaIndex() {
		return mediaIndex;
	}

	public final boolean hasMediaData() {
		return hasMediaData;
	}

	public final byte getEvent() {
		return event;
	}

	public final byte getColorG() {
		return colorG;
	}

	public final byte getColorB() {
		return colorB;
	}

	public final byte getColorA() {
		return colorA;
	}

	public final int getTintColor() {
		return tintColor;
	}

	public final int getHitTintColor() {
		return hitTintColor;
	}

	public final byte getFlags() {
		return flags;
	}

	public final short getSourceId() {
		return sourceId;
	}
}
