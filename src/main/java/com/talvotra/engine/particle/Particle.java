/*
 * Moves and animates one pooled particle driven by an Emitter. init places it at an origin plus
 * the emitter offset and sets its velocity by motion type; update then runs once per tick until
 * alive turns false. Each tick advances age, waits out the start delay, hit-tests the current
 * frame around the anchor actor and, when flagged, against other particles in the shared list,
 * applies scroll compensation and moves by type. phase holds the requested state (0 moving, 1 hit
 * or blocked, 2 ending), and state adopts it on the next update. Triggers fire as phase changes.
 */
package com.talvotra.engine.particle;

import com.talvotra.ui.util.MathUtil;
import com.talvotra.geometry.Rect2;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.animation.Player;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.action.ActionDispatcher;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.ActorPairHandler;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RenderTarget;

import java.util.ArrayList;

/**
 * 粒子类，表示游戏中的单个粒子效果
 * 继承ActionDispatcher，实现Releasable接口
 */
public final class Particle extends ActionDispatcher implements Releasable {

	private AnimationBundle map;
	private Player motion;
	Emitter emitter;
	int state = -1;
	/**
	 * Requested state, written during update or by another particle's collision; it is copied into
	 * state at the start of the next update.
	 */
	int phase;

	/**
	 * Ticks since init. reset sets it to -1, so the first update makes it 0.
	 */
	private int age;
	private float x;
	private float y;
	private float velocityX;
	private float velocityY;
	/**
	 * Scalar speed used only by the homing type, grown by accelX each tick.
	 */
	private float speed;
	private Actor anchor;
	/**
	 * When true, the anchor's properties[5] is added to the emitter id to form the hit value.
	 */
	private boolean attached;
	private boolean alive;

	private Actor lastTarget;
	/**
	 * Passed to every attackNeighbors call so that hit results route back to this particle.
	 */
	private ActorPairHandler listener = new ParticleCallback(this);

	public Particle(AnimationBundle animationBundle) {
		this.map = animationBundle;
		this.motion = new Player(this.map);
	}

	void spawnTrigger(ParticleTrigger trigger) {
		if (trigger != null) {
			trigger.spawn(this.anchor, (short)(int)this.x, (short)(int)this.y);
		}
	}

	private void aimVelocity(short originX, short originY, Actor target, double speedVal) {
		if (target != null) {
			short targetX = target.baseInfo[7];
			// baseInfo[7] and [8] are used as the target's x and y. Shifting negative angles into
			// 0 to 2π leaves cos and sin unchanged.
			double angle = java.lang.Math.atan2(target.baseInfo[8] - originY, targetX - originX);
			if (angle < 0.0) {
				angle += java.lang.Math.PI * 2.0;
			}
			this.velocityX = (float)(java.lang.Math.cos(angle) * speedVal);
			this.velocityY = (float)(java.lang.Math.sin(angle) * speedVal);
		} else {
			// Without a target, the emitter angle is read in degrees: 90 gives velocityX 0 and
			// velocityY equal to the speed.
			double rad = (double)this.emitter.getAngle() * java.lang.Math.PI / 180.0;
			this.velocityX = (float)(java.lang.Math.cos(rad) * speedVal);
			this.velocityY = (float)(java.lang.Math.sin(rad) * speedVal);
		}
	}

	/**
	 * xFirst pins x to the anchor centre plus offset (type 2), and yFirst pins y (type 3); the
	 * other axis keeps accelerating. A centre of Integer.MIN_VALUE falls back to getX or getY.
	 */
	private void moveStep(boolean xFirst, boolean yFirst) {
		if (!xFirst) {
			this.velocityX += this.emitter.getAccelX();
			this.x += this.velocityX;
		} else {
			int anchorX = this.anchor.centerX();
			if (anchorX == Integer.MIN_VALUE) {
				anchorX = (int)this.anchor.getX();
			}
			this.x = (float)(anchorX + this.emitter.getOffsetX());
		}
		if (!yFirst) {
			this.velocityY += this.emitter.getAccelY();
			this.y += this.velocityY;
		} else {
			int anchorY = this.anchor.centerY();
			if (anchorY == Integer.MIN_VALUE) {
				anchorY = (int)this.anchor.getY();
			}
			this.y = (float)(anchorY + this.emitter.getOffsetY());
		}
		if (!this.isInView()) {
			this.alive = false;
		}
	}

	/**
	 * With flag 32, the world position is tested against the whole map size. Otherwise it is made
	 * camera-relative and tested against the view size.
	 */
	private boolean isInView() {
		int screenX = TileMap.getCameraX() - TileMap.getPixelOffsetX();
		int screenY = TileMap.getCameraY() - TileMap.getPixelOffsetY();
		int x;
		int y;
		int w;
		int h;
		if (this.emitter.hasFlag(32)) {
			TileMap tileMap = this.anchor.getTileMap();
			x = (int)this.x;
			y = (int)this.y;
			w = tileMap.getPixelWidth();
			h = tileMap.getPixelHeight();
		} else {
			x = (int)(this.x - (float)screenX);
			y = (int)(this.y - (float)screenY);
			w = TileMap.getViewWidth();
			h = TileMap.getViewHeight();
		}
		return MathUtil.pointInRect(x, y, 0, 0, w, h);
	}

	@Override
	public final short getX() {
		return (short)(int)this.x;
	}

	public final void update(SpriteManager spriteManager, ArrayList particleList) {
		// Adopting a new phase restarts the player, so the hit or ending sequence plays from its
		// first frame.
		if (this.state != this.phase) {
			this.state = this.phase;
			this.motion.reset();
		}
		this.age++;
		short startDelay = this.emitter.getStartDelay();
		int lifetime = this.emitter.getDurationTicks();
		if (this.age >= startDelay) {
			// On the tick the delay ends, the particle only snaps to the centre of the anchor's
			// current frame plus offset. With delay 5 that is age 5, and movement starts at age 6.
			// With no delay this branch is skipped, so the particle moves at age 0.
			if (this.age == startDelay && startDelay != 0) {
				Frame anchorFrame = this.anchor.currentFrame();
				if (anchorFrame.hasMediaData()) {
					Rect2 rect = this.anchor.rectOf(anchorFrame);
					if (!rect.isEmpty()) {
						short anchorX = (short)(rect.left + (rect.width >> 1));
						short anchorY = (short)(rect.top + (rect.height >> 1));
						this.x = (float)(anchorX + this.emitter.getOffsetX());
						this.y = (float)(anchorY + this.emitter.getOffsetY());
					}
				}
			} else {
				// lifetime already includes the delay: delay 10 with a stored 30 ends the moving
				// state at age 40. A negative lifetime never matches.
				if (this.age == lifetime && lifetime >= 0 && this.state == 0) {
					this.phase = 2;
					this.spawnTrigger(this.emitter.getOnDeathTrigger());
				}
				Frame frame = this.emitter.getFrameParticle(this.motion, this.state);
				this.emitter.releaseFrame(this.motion, this.state);
				int attackSeq = this.emitter.getId();
				if (this.attached && this.anchor.properties != null) {
					attackSeq += this.anchor.properties[5];
				}
				if (frame != null) {
					if (frame.hasMediaData()) {
						this.dispatch(spriteManager, frame);
					}
					boolean ignoreHurt = this.emitter.hasFlag(64);
					this.anchor.attackNeighbors(frame, (byte)0, attackSeq, (short)(int)this.x, (short)(int)this.y, (short)-1, false, false, ignoreHurt, this.listener);
					// Particle-to-particle contact needs flag 4 without flag 8 and a state other
					// than 1. This particle's attack box is tested against the hurt box of each
					// other live particle.
					if (this.emitter.hasFlag(4) && !this.emitter.hasFlag(8) && this.state != 1) {
						Rect2 bounds = frame.getAttackBox((short)(int)this.x, (short)(int)this.y, (short)-1);
						int i = 0;
						for (int total = particleList.size(); i < total; i++) {
							Particle other = (Particle)particleList.get(i);
							if (other != this && other.alive) {
								Frame seq = other.emitter.getFrameParticle(other.motion, other.state);
								if (seq != null) {
									Rect2 otherRect = seq.getHurtBox((short)(int)other.x, (short)(int)other.y, (short)-1);
									if (bounds.intersectsRect(otherRect)) {
										// The phase checks make each side's hit trigger fire once.
										// The other particle switches only if its own flags and
										// state allow the same contact.
										if (this.phase != 1) {
											this.phase = 1;
											this.spawnTrigger(this.emitter.getOnSpawnTrigger());
										}
										if (other.emitter.hasFlag(4) && !other.emitter.hasFlag(8) && other.state != 1 && other.phase != 1) {
											other.phase = 1;
											other.spawnTrigger(other.emitter.getOnSpawnTrigger());
										}
									}
								}
							}
						}
					}
				}
				// With flag 16, directions 0 to 3 shift the particle by the scroll step on ticks
				// where frameCount is a multiple of the period and the camera is not at that map
				// edge. The period > 0 test also avoids a modulo by zero. Other directions add the
				// camera's change since its saved position.
				if (this.emitter.hasFlag(16)) {
					TileMap tileMap = this.anchor.getTileMap();
					short mapScrollRate = TileMap.getScrollPeriod();
					int mapScrollSpeed = TileMap.getScrollStep();
					int frameNo = EngineFacade.getInstance().frameCount;
					switch (TileMap.getDirection()) {
						case 0:
							if (TileMap.getCameraY() > 0 && mapScrollRate > 0 && frameNo % mapScrollRate == 0) {
								this.y -= mapScrollSpeed;
							}
							break;
						case 2:
							if (TileMap.getCameraX() > 0 && mapScrollRate > 0 && frameNo % mapScrollRate == 0) {
								this.x -= mapScrollSpeed;
							}
							break;
						case 3:
							if (TileMap.getCameraRight() < tileMap.getPixelWidth() && mapScrollRate > 0 && frameNo % mapScrollRate == 0) {
								this.x += mapScrollSpeed;
							}
							break;
						case 1:
							if (TileMap.getCameraBottom() < tileMap.getPixelHeight() && mapScrollRate > 0 && frameNo % mapScrollRate == 0) {
								this.y += mapScrollSpeed;
							}
							break;
						default:
							this.x += (float)(TileMap.getCameraX() - TileMap.getSavedCameraX());
							this.y += (float)(TileMap.getCameraY() - TileMap.getSavedCameraY());
							break;
					}
				}
				switch (this.state) {
					case 0:
						boolean blocked = false;
						switch (this.emitter.getType()) {
							case 0:
							case 4:
								this.velocityX += this.emitter.getAccelX();
								this.velocityY += this.emitter.getAccelY();
								this.x += this.velocityX;
								this.y += this.velocityY;
								if (!this.isInView()) {
									this.alive = false;
								}
								break;
							case 1:
								Actor target = this.lastTarget;
								// Homing re-aims each tick at lastTarget, or at the focus sprite
								// when there is none, starting from the current position at a
								// speed grown by accelX.
								this.speed += this.emitter.getAccelX();
								if (target == null) {
									target = SpriteManager.getFocusSprite();
								}
								int distX = (int)(target.baseInfo[7] - this.x);
								int distY = (int)(target.baseInfo[8] - this.y);
								double turnAngle = java.lang.Math.atan2(distY, distX);
								if (turnAngle < 0.0) {
									turnAngle += java.lang.Math.PI * 2.0;
								}
								this.velocityX = (float)((double)this.speed * java.lang.Math.cos(turnAngle));
								this.velocityY = (float)((double)this.speed * java.lang.Math.sin(turnAngle));
								this.x += this.velocityX;
								this.y += this.velocityY;
								if (!this.isInView()) {
									this.alive = false;
								}
								break;
							case 2:
								this.moveStep(true, false);
								break;
							case 3:
								this.moveStep(false, true);
								break;
						}
						// Unless flag 2 is set, reaching the last frame or the end of the
						// animation ends the moving state, and the break skips the block test for
						// that tick.
						if (!this.emitter.hasFlag(2) && (this.motion.isOnLastFrame() || this.motion.isFinished())) {
							this.phase = 2;
							this.spawnTrigger(this.emitter.getOnDeathTrigger());
							break;
						}
						// A tile value of 127 in layer 2 always blocks; otherwise, with flag 1,
						// the isWalkable result at the position decides.
						if (spriteManager.getTileMap().getFlag((byte)2, (int)this.x, (int)this.y) == 127) {
							blocked = true;
						} else if (this.emitter.hasFlag(1)) {
							blocked = spriteManager.getTileMap().isWalkable((int)this.x, (int)this.y, false);
						}
						if (blocked) {
							this.phase = 1;
							this.spawnTrigger(this.emitter.getOnSpawnTrigger());
						}
						break;
					case 1:
						// States 1 and 2 end when their sequence is missing or has finished
						// playing.
						if ((this.emitter.getFrame(1) == null || this.motion.isFinished())) {
							this.alive = false;
						}
						break;
					case 2:
						if ((this.emitter.getFrame(2) == null || this.motion.isFinished())) {
							this.alive = false;
						}
						break;
				}
			}
		}
	}

	/**
	 * Passing false frees the slot for reuse by the manager; passing true makes the particle live
	 * again.
	 */
	public final void reset(boolean flag) {
		this.alive = flag;
		this.age = -1;
		this.state = 0;
		this.phase = 0;
		this.motion.reset();
	}

	public final void init(short originX, short originY, Emitter emitter, Actor anchor, Actor target, boolean attached) {
		this.emitter = emitter;
		this.reset(true);
		this.anchor = anchor;
		this.lastTarget = target;
		this.attached = attached;
		// The emitter must be assigned first, because the offset and type come from it.
		this.x = (float)(originX + this.emitter.getOffsetX());
		this.y = (float)(originY + this.emitter.getOffsetY());
		short posX = (short)(int)this.x;
		short posY = (short)(int)this.y;
		switch (this.emitter.getType()) {
			case 0:
			case 2:
			case 3:
				this.aimVelocity(posX, posY, target, this.emitter.getSpeed());
				break;
			case 1:
				Actor lockTarget = target != null ? target : SpriteManager.getFocusSprite();
				this.aimVelocity(posX, posY, lockTarget, this.emitter.getSpeed());
				this.speed = (float)this.emitter.getSpeed();
				break;
			case 4:
				// 速度取为在持续帧数内到达目标所需的值
				Actor focusTarget = target != null ? target : SpriteManager.getFocusSprite();
				short tx = focusTarget.baseInfo[7];
				short ty = focusTarget.baseInfo[8];
				int diffX = tx - posX;
				int diffY = ty - posY;
				double dist = java.lang.Math.sqrt(diffX * diffX + diffY * diffY);
				// Ticks exclude the delay. A target 300 pixels away with a stored 30 and delay 10
				// gives lifetime 40, ticks 30 and a speed of 10 per tick. Zero or negative ticks
				// fall back to the emitter speed.
				int ticks = this.emitter.getDurationTicks() - this.emitter.getStartDelay();
				float desiredSpeed = ticks > 0 ? (float)dist / ticks : this.emitter.getSpeed();
				this.aimVelocity(posX, posY, focusTarget, desiredSpeed);
				break;
		}
		// Re-resolves the shared emitter's sequences from this particle's bundle on every spawn.
		this.emitter.resolveFrames(this.map.getAnimations());
	}

	public final boolean isAlive() {
		return this.alive;
	}

	public final boolean isTimerRunning() {
		// Age is -1 after init, so even with no delay the particle counts as waiting until its
		// first update.
		return this.age < this.emitter.getStartDelay();
	}

	@Override
	public final void dispose() {
		this.alive = false;
		this.emitter = null;
		this.motion.release();
		this.motion = null;
	}

	public final Actor getAnchor() {
		return this.anchor;
	}

	@Override
	public final void onComplete() {
		this.anchor.onComplete();
	}

	public final byte getLayer() {
		return this.emitter.getLayer();
	}

	public final void render(RenderTarget renderTarget, int cameraX, int cameraY) {
		// Nothing is drawn while the particle waits; the world position is shifted by the camera.
		if (this.age >= this.emitter.getStartDelay()) {
			this.emitter.draw(renderTarget, this.motion, this.state, (int)(this.x - cameraX), (int)(this.y - cameraY));
		}
	}

	public final boolean collidesWith(int x, int y, int width, int height) {
		// Tests only the particle's position point, not the size of its frame.
		return MathUtil.pointInRect((int)this.x, (int)this.y, x, y, width, height);
	}

	@Override
	public final short getY() {
		return (short)(int)this.y;
	}
}
