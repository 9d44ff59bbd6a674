/*
 * Runs the actors, tile-map sprites and particles of one scene. `load` reads a flag word and
 * per-actor arrays from an asset and builds the actor list. The first slots reuse a static array
 * of shared player actors, so those actors survive from one instance to the next. Each frame,
 * `advance` refreshes the active list, updates actors (it can resume at `pendingIndex`), and calls
 * `rebuildDrawQueue` to fill the sorted `drawList`. `draw` then renders that list with the shake
 * offset, border bars and particles. `setTileMap` must run before `load`, since `load` sizes
 * `drawList` from the tile map's sprite array.
 */
package com.talvotra.engine.scene;

import com.talvotra.geometry.Rect2;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.config.EngineConfig;
import com.talvotra.engine.map.Sprite;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.particle.Particle;
import com.talvotra.engine.particle.ParticleManager;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.FixedActor;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.trigger.script.TriggerGroup;
import com.talvotra.engine.marker.IndexHolder;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.Assets;
import com.talvotra.platform.render.RenderTarget;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SpriteManager implements Releasable {

	/**
	 * Pass bits for `addToPasses`, one per index holder, in the order `draw` uses the holders:
	 * tile layer, tile-map sprites, actors, particles.
	 */
	public static final int TERRAIN = 1;
	public static final int SUB_SPRITE = 2;
	public static final int CHARACTER = 4;
	public static final int PARTICLE = 8;
	/**
	 * Actor status bit tested in `refreshVisible`: an actor carrying it stays active even when
	 * `isInView` is false.
	 */
	public static final int FLAG_ANIM_OFF = 4;
	/**
	 * Actors with this status are skipped by the scroll drift in `scrollBy`.
	 */
	public static final int STATE_DESTROYED = 8192;
	/**
	 * `advance` stops at the first active actor with this status. `clearPending` clears it on
	 * every actor.
	 */
	public static final int STATE_PAUSED = 32768;

	/**
	 * Static focus actor that `isNearFocus` measures from. It is set to `sharedActors[0]` whenever
	 * `load` creates a shared slot, or by `setFocusIndex`.
	 */
	private static PlayerActor hero;
	/**
	 * Must be set through `setSharedSprites` before `load` or `dispose`, which both read its
	 * length. Its slot k stands for actor k.
	 */
	private static PlayerActor[] sharedActors;

	private TriggerGroup[] overlays;

	/**
	 * `Short` entries encoded as described above `insertSorted`, cleared and refilled by
	 * `rebuildDrawQueue`.
	 */
	private ArrayList drawList;
	/**
	 * Subset of `actors`, kept in list order, that `refreshVisible` selects for updating and
	 * drawing.
	 */
	private ArrayList active;
	private byte shakeAmplitude;
	/**
	 * Frames of shake left. `draw` decrements it once per frame, and `shake` ignores new requests
	 * until it reaches zero.
	 */
	private byte shakeCount;
	private byte shakeAxis;
	private short flagsLow;
	private short flagsHigh;
	private IndexHolder[] indexHolders;
	/**
	 * Active-list position at which the next `advance` resumes; -1 means start from 0.
	 */
	private int pendingIndex;
	/**
	 * Auto-movement settings that `advance` passes to `Actor.update` when `autoMove` is on.
	 */
	private byte autoDx;
	private boolean autoMove;
	private float autoFreq;
	private byte autoWait;
	private TileMap tileMap;
	private ArrayList actors;
	private ParticleManager particleLayer;
	private ArrayList particles;
	private Scene scene;
	private SceneManager manager;

	/**
	 * Only the particle layer and the four index holders are ready after construction. `tileMap`,
	 * `actors` and `drawList` stay null until `setTileMap` and `load` run.
	 */
	public SpriteManager(Scene scene, SceneManager manager) {
		this.scene = scene;
		this.manager = manager;
		pendingIndex = -1;
		particleLayer = scene.getParticleManager();
		indexHolders = new IndexHolder[4];
		for (int i = 0; i < 4; i++) {
			indexHolders[i] = new IndexHolder();
		}
		particles = particleLayer.getParticles();
	}

	/**
	 * Searches only dynamic actors (list positions from `loadedActorCount` on) for a visible one
	 * in the template's group and overwrites it. Failing that, it appends a clone. Either way
	 * `baseInfo[1]` ends up as the actor's list position.
	 */
	public final Actor findOrAddSprite(Actor template) {
		for (int i = loadedActorCount; i < actors.size(); ++i) {
			Actor g = (Actor) actors.get(i);
			if (g.isVisible() && template.sameGroup(g)) {
				g.copyFrom(template);
				// Written after `copyFrom` so the slot index stays this list position whatever the
				// template held.
				g.baseInfo[1] = (short) i;
				return g;
			}
		}
		Actor newAct = (Actor) template.clone();
		newAct.baseInfo[1] = (short) actors.size();
		actors.add(newAct);
		return newAct;
	}

	public final Scene getOwner() {
		return this.scene;
	}

	/**
	 * Sets `value` on every holder whose bit is in `mask`. For example, mask 5 (TERRAIN and
	 * CHARACTER) updates holders 0 and 2.
	 */
	public final void addToPasses(int mask, int value) {
		if (hasBit(mask, TERRAIN)) {
			indexHolders[0].setIndex(value);
		}
		if (hasBit(mask, SUB_SPRITE)) {
			indexHolders[1].setIndex(value);
		}
		if (hasBit(mask, CHARACTER)) {
			indexHolders[2].setIndex(value);
		}
		if (hasBit(mask, PARTICLE)) {
			indexHolders[3].setIndex(value);
		}
	}

	/**
	 * A zero amplitude or count keeps the previous value, so a call with count 0 while idle starts
	 * no shake. All three arguments are cut to a byte.
	 */
	public final void shake(int axis, int amplitude, int count) {
		if (shakeCount == 0) {
			if (amplitude != 0)
				shakeAmplitude = (byte) amplitude;
			if (count != 0)
				shakeCount = (byte) count;
			shakeAxis = (byte) axis;
		}
	}

	public final void configureSprite(int spriteIdx, short dx, short dh, byte oldX, byte oldY, boolean local) {
		Actor g = (Actor) actors.get(spriteIdx);
		g.moveToTarget(dx, dh, oldX, oldY, local);
	}

	/**
	 * Reverses `saveActorData`. Mask-table row 0 names `baseInfo` slots, row 1 `properties` slots
	 * and row 2 `customData` slots, and values are taken in that order. With rows {3}, {0,2},
	 * null, values[0] goes to `baseInfo[3]`, values[1] to `properties[0]` and values[2] to
	 * `properties[2]`. An index past the list end returns quietly.
	 */
	public final void setSpriteIndices(int spriteIndex, int[] extractedValues) {
		if (spriteIndex >= actors.size())
			return;
		Actor g = (Actor) actors.get(spriteIndex);
		if (g == null)
			return;
		byte[][] maskTable = g.getMaskTable();
		if (maskTable == null)
			return;
		int valueCursor = 0;
		if (maskTable[0] != null) {
			for (int i = 0, j = maskTable[0].length; i < j; i++) {
				g.baseInfo[maskTable[0][i]] = (short) extractedValues[valueCursor++];
			}
		}
		if (maskTable[1] != null) {
			for (int i = 0, j = maskTable[1].length; i < j; i++) {
				g.properties[maskTable[1][i]] = extractedValues[valueCursor++];
			}
		}
		if (maskTable[2] != null) {
			for (int i = 0, j = maskTable[2].length; i < j; i++) {
				g.customData[maskTable[2][i]] = extractedValues[valueCursor++];
			}
		}
	}

	public final void setCamera(Rect2 rect) {
		this.tileMap.setClipRect(rect);
	}

	public final void setTileMap(TileMap tileMap) {
		this.tileMap = tileMap;
	}

	/**
	 * Shifts everything down by the tick value and undoes the shift at the end. For example, axis
	 * 0 with amplitude 4 and count 3 gives x offsets -4, +4, -4 and then 0.
	 */
	public void draw(RenderTarget rt) {
		short jj = TileMap.getTick();
		rt.translate(0, jj);
		// screen shake: alternate the sign on each remaining step
		if (shakeCount > 0) {
			switch (shakeAxis) {
			case 0:
				if ((shakeCount & 1) == 0)
					TileMap.setLimitX(shakeAmplitude);
				else
					TileMap.setLimitX((short) -shakeAmplitude);
				break;
			case 1:
				if ((shakeCount & 1) == 0)
					TileMap.setLimitY(shakeAmplitude);
				else
					TileMap.setLimitY((short) -shakeAmplitude);
				break;
			}

			shakeCount--;
		} else {
			TileMap.setLimitX((short) 0);
			TileMap.setLimitY((short) 0);
		}

		// Camera position including this frame's shake offset.
		int i = TileMap.getCameraX() + TileMap.getLimitX();
		int j = TileMap.getCameraY() + TileMap.getLimitY();
		// Flag bit 2 turns the tile layer off.
		if (!hasFlag(2)) {
			indexHolders[0].writeIndexTo(rt);
			tileMap.draw(rt, i, j);
			indexHolders[0].writeResetTo(rt);
		}
		// A positive pixel offset gets opaque black bars on both sides of the map's pixel area.
		int overlayX = TileMap.getPixelOffsetX();
		int overlayY = TileMap.getPixelOffsetY();
		if (overlayX > 0) {
			rt.setColor(0xFF000000);
			rt.fillRect(0, 0, overlayX, TileMap.getViewHeight());
			rt.fillRect(tileMap.getPixelWidth() + overlayX, 0,
					overlayX, TileMap.getViewHeight());
		}
		if (overlayY > 0) {
			rt.setColor(0xFF000000);
			rt.fillRect(0, 0, TileMap.getViewWidth(), overlayY);
			rt.fillRect(0, tileMap.getPixelHeight() + overlayY,
					TileMap.getViewWidth(), overlayY);
		}
		// Screen origin in world pixels. It uses the same formula as `sx` and `sy` in
		// `rebuildDrawQueue`, so culling and drawing agree.
		int drawX = i - TileMap.getPixelOffsetX();
		int drawY = j - TileMap.getPixelOffsetY();
		rt.setClipBounds(0, 0, TileMap.getViewWidth(), TileMap.getViewHeight());
		int kk = drawList.size();
		ArrayList sprites = particleLayer.getParticles();
		IndexHolder ih1 = indexHolders[1];
		IndexHolder ih2 = indexHolders[2];
		IndexHolder ih3 = indexHolders[3];
		// Entry decoding: -3 is tile sprite 2, 5 is actor 5, and 10007 is particle 7.
		for (int k = 0; k < kk; k++) {
			int a = ((Short) drawList.get(k)).shortValue();
			if (a < 0) {
				Sprite g1 = tileMap.getSprites()[-a - 1];
				ih1.writeIndexTo(rt);
				g1.draw(rt, drawX, drawY);
				ih1.writeResetTo(rt);
			} else if (a < 10000) {
				Actor g2 = (Actor) actors.get(a);
				ih2.writeIndexTo(rt);
				g2.draw(rt, drawX, drawY);
				ih2.writeResetTo(rt);
			} else {
				a -= 10000;
				Particle gp = (Particle) sprites.get(a);
				ih3.writeIndexTo(rt);
				gp.render(rt, drawX, drawY);
				ih3.writeResetTo(rt);
			}
		}

		if (EngineConfig.debugDraw) {
			tileMap.drawAttrB(rt, i, j);
		}

		// With flag 8 clear, particles are drawn here on top of everything. With it set,
		// `rebuildDrawQueue` sorts them into `drawList` instead.
		if (!hasFlag(8)) {
			// Cull margin is four tiles, capped at 64 px: 8-px tiles give 32 and 16-px tiles give
			// 64. The view rectangle grows by the margin on each side.
			int dlx;
			if (tileMap.getTileWidth() < 32)
				dlx = tileMap.getTileWidth() << 2;
			else
				dlx = 64;
			int dly;
			if (tileMap.getTileHeight() < 32)
				dly = tileMap.getTileHeight() << 2;
			else
				dly = 64;
			int adjX = drawX - dlx;
			int adjY = drawY - dly;
			int pdx = TileMap.getViewWidth() + (dlx << 1);
			int pdy = TileMap.getViewHeight() + (dly << 1);
			ih3.writeIndexTo(rt);
			particleLayer.renderParticles(rt, drawX, drawY, adjX, adjY, pdx, pdy);
			ih3.writeResetTo(rt);
		}
		rt.restoreClip();
		rt.translate(0, -jj);
	}

	/**
	 * Layout: flags low and high (shorts), actor count (short), then for each actor a short count
	 * m, m shorts, a short count n and n ints. Each short array needs at least 11 entries, because
	 * `distinctIndices` reads index 10.
	 */
	public final void load(String s) throws IOException {
		InputStream is = Assets.open(s);
		DataInputStream dis = new DataInputStream(is);
		flagsLow = dis.readShort();
		flagsHigh = dis.readShort();
		loadedActorCount = dis.readShort();
		actors = new ArrayList();
		active = new ArrayList();
		Actor[] mg = new Actor[loadedActorCount];
		short mm[][] = new short[loadedActorCount][];
		int mn[][] = new int[loadedActorCount][];
		for (int k = 0; k < loadedActorCount; k++) {
			short m = dis.readShort();
			mm[k] = new short[m];
			for (int i = 0; i < m; i++) {
				mm[k][i] = dis.readShort();
			}
			short n = dis.readShort();
			mn[k] = new int[n];
			for (int i = 0; i < n; i++) {
				mn[k][i] = dis.readInt();
			}
			short indexHero = mm[k][0];
			// Slots covered by the shared array reuse an existing shared actor, or create one and
			// store it there.
			if (k < sharedActors.length) {
				if (sharedActors[k] == null) {
					mg[k] = scene.createActor(indexHero);
					sharedActors[k] = (PlayerActor) mg[k];
					hero = sharedActors[0];
				} else {
					mg[k] = sharedActors[k];
				}
			} else {
				mg[k] = scene.createActor(indexHero);
			}
			mg[k].setWorld(this);
		}
		int[] md = distinctIndices(mm);
		// Loads each distinct animation value once, before the actors build their animation sets.
		scene.getAnimation().load("animation/" , md);

		for (int k = 0; k < loadedActorCount; k++) {
			// Actors that already have base arrays, such as shared ones kept from an earlier load,
			// keep them.
			if (mg[k].baseInfo == null)
				mg[k].setBaseArrays(mm[k], mn[k]);
			mg[k].ensureAnimSet();
		}
		// Actors join the list only after all reading succeeds, so actor k sits at position k.
		drawList = new ArrayList(loadedActorCount + tileMap.getSprites().length);
		dis.close();
		for (Actor actor : mg) {
			actors.add(actor);
		}
	}

	/**
	 * Only the low 16 bits of `a` are tested.
	 */
	private static boolean hasBit(int a, int b) {
		return (a & 0xffff & b) != 0;
	}

	/**
	 * Distinct values of element 10 in first-seen order; values 3, 5, 3 give {3, 5}.
	 */
	private static int[] distinctIndices(short[][] mm) {
		List list = new ArrayList();
		for (int i = 0; i < mm.length; i++) {
			int indexHeroValue = mm[i][10];
			if (!list.contains(indexHeroValue)) {
				list.add(indexHeroValue);
			}
		}
		int[] ai = new int[list.size()];
		for (int i = 0; i < ai.length; i++) {
			ai[i] = ((Integer) list.get(i)).intValue();
		}
		return ai;
	}

	/**
	 * `freq` is a percentage: 150 becomes 1.5f.
	 */
	public final void setMovement(boolean auto, short freq, byte dx, byte wt) {
		autoMove = auto;
		autoDx = dx;
		autoFreq = freq / 100f;
		autoWait = wt;
	}

	public final void setOverlays(TriggerGroup[] overlays) {
		this.overlays = overlays;
	}

	/**
	 * Bits in use here: 1 (scroll drift off), 2 (tile layer off) and 8 (sorted particles). Masking
	 * with 0xffff stops a negative low short from filling the high half, so low -32768 with high 1
	 * gives 0x18000.
	 */
	public final boolean hasFlag(int hk) {
		// the two shorts read from the scene file form one 32-bit flag word
		return ((flagsLow & 0xffff | flagsHigh << 16) & hk) != 0;
	}

	/**
	 * Throws `ClassCastException` if that actor is not a `PlayerActor`.
	 */
	public final void setFocusIndex(int hk) {
		hero = (PlayerActor) actors.get(hk);
		focusIndex = (short) hk;
	}

	/**
	 * Only actors appended after load are made visible.
	 */
	public final void markDynamic(Actor actor) {
		if (actor.baseInfo[1] >= loadedActorCount) {
			actor.setVisible(true);
		}
	}

	/**
	 * Converts grid cell to pixels, so cell 3 with 16-px tiles starts at 48, cut to a short. It
	 * returns on the first actor whose range covers that tile.
	 */
	public final boolean isOccupied(int gx, int gy) {
		boolean occupied = false;
		short tw = tileMap.getTileWidth();
		short th = tileMap.getTileHeight();
		short hitX = (short) (gx * tw);
		short hitY = (short) (gy * th);
		for (int k = actors.size(); --k >= 0;) {
			Actor g = (Actor) actors.get(k);
			if (g != null && g.inRange(hitX, hitY, tw, th)) {
				occupied = true;
				break;
			}
		}
		return occupied;
	}

	public final Actor getSprite(int hk) {
		return (Actor) actors.get(hk);
	}

	/**
	 * Flag bit 1 stops active, non-destroyed actors from drifting with the camera.
	 */
	public final void scrollBy(int dx, int dh) {
		tileMap.moveCamera(dx, dh);
		if (!hasFlag(1)) {
			for (Actor g : (ArrayList<Actor>) active) {
				if (!g.hasStatus(STATE_DESTROYED)) {
					g.applyScrollDrift();
				}
			}
		}
	}

	public final boolean isDynamic(Actor actor) {
		return actor.baseInfo[1] >= loadedActorCount;
	}

	/**
	 * Changes only the index; `hero` stays as it was.
	 */
	public static void setSharedFocusIndex(short idx) {
		focusIndex = idx;
	}

	private void insertDrawEntry(short index, int drawIdx) {
		drawList.add(drawIdx, index);
	}

	// draw list entries: negative = tile sprite, below 10000 = actor, else particle + 10000
	private void insertSorted(short x, short y, short layer, short entryIdx) {
		int kk = drawList.size();
		boolean found = false;
		for (int k = 0; k < kk; k++) {
			int a = ((Short) drawList.get(k)).shortValue();
			short xo;
			short yo;
			short lo;
			if (a < 0) {
				Sprite g1 = tileMap.getSprites()[-a - 1];
				xo = g1.getX();
				yo = g1.getY();
				lo = g1.getDelay();
			} else if (a < 10000) {
				Actor g2 = (Actor) actors.get(a);
				xo = g2.getX();
				yo = g2.getY();
				lo = g2.getHealthState();
			} else {
				a -= 10000;
				Particle gp = (Particle) particles.get(a);
				xo = gp.getX();
				yo = gp.getY();
				lo = gp.getLayer();
			}
			if (layer < lo) {
				insertDrawEntry(entryIdx, k);
				found = true;
			} else if (layer == lo) {
				if (y < yo) {
					insertDrawEntry(entryIdx, k);
					found = true;
				} else if (y == yo) {
					if (x <= xo) {
						insertDrawEntry(entryIdx, k);
						found = true;
					}
				}
			}
			if (found)
				break;
		}
		if (!found) {
			insertDrawEntry(entryIdx, drawList.size());
		}
	}

	public static void setSharedSprites(PlayerActor[] gArray) {
		sharedActors = gArray;
	}

	public static PlayerActor[] getSharedSprites() {
		return sharedActors;
	}

	public static short getFocusIndex() {
		return focusIndex;
	}

	public static PlayerActor getFocusSprite() {
		return hero;
	}

	/**
	 * A `FixedActor` counts as near when its collision box holds the focus position. Any other
	 * actor must be less than 1.5 tiles away on both axes, which is 24 px for 16-px tiles.
	 */
	public final boolean isNearFocus(Actor g) {
		boolean flag;
		if (g instanceof FixedActor) {
			flag = g.collisionBox().contains(hero.getX(), hero.getY());
		} else {
			short tw = tileMap.getTileWidth();
			short th = tileMap.getTileHeight();
			int spanX;
			int spanY;
			if (tw == th) {
				spanX = spanY = tw * 3 >> 1;
			} else {
				spanX = tw * 3 >> 1;
				spanY = th * 3 >> 1;
			}
			flag = Math.abs(g.getX() - hero.getX()) < spanX
					&& Math.abs(g.getY() - hero.getY()) < spanY;
		}
		return flag;
	}

	/**
	 * Shared slots are not disposed so they can be reused by the next `load`. Every field used
	 * here is nulled, so a second call throws.
	 */
	@Override
	public final void dispose() {
		tileMap.dispose();
		tileMap = null;
		for (int k = 0; k < overlays.length; k++) {
			overlays[k].dispose();
			overlays[k] = null;
		}
		overlays = null;
		for (int k = 0; k < actors.size(); k++) {
			if (k < sharedActors.length)
				continue;
			((Actor) actors.get(k)).dispose();
		}
		actors.clear();
		actors = null;
		active.clear();
		active = null;
		drawList.clear();
		drawList = null;
		pendingIndex = -1;
		particleLayer.stopParticles();
		particleLayer = null;
		particles = null;
		for (int i = 0; i < 4; i++) {
			indexHolders[i] = null;
		}
		indexHolders = null;
		EngineFacade.getInstance().getGameDataAddin().stopMusic();
	}

	/**
	 * Actor the camera follows in `updateSelection`.
	 */
	private Actor selected;
	/**
	 * Boundary between actors read by `load` and dynamic ones added by `findOrAddSprite`.
	 */
	private short loadedActorCount;
	private static short focusIndex;

	public final void selectSprite(int index) {
		selected = (Actor) actors.get(index);
		updateSelection();
	}

	public final void setSelected(Actor actor) {
		selected = actor;
	}

	public final void syncCamera() {
		int i = TileMap.getCameraX();
		int j = TileMap.getCameraY();
	}

	public final ArrayList getSpriteList() {
		return actors;
	}

	public final ArrayList getVisibleSprites() {
		return active;
	}

	/**
	 * Passes the selected actor's coordinates to `scrollBy`, which also applies scroll drift.
	 */
	public final void updateSelection() {
		if (selected != null) {
			// the camera keeps to the region itself (TileMap.clampCamera): it follows the actor's own position
			int a = selected.getX();
			int b = selected.getY();
			scrollBy(a, b);
		}
	}

	public final Rect2 getViewport() {
		return tileMap.getClipRect();
	}

	public final Actor getSelected() {
		return selected;
	}

	public final void tickAll() {
		for (Actor g : (ArrayList<Actor>) actors) {
			if (g == null)
				continue;
			if (g.hasStatus(24)) {
				g.updateAnimation();
			}
		}
	}

	/**
	 * Requires status 8, then either `FLAG_ANIM_OFF` or being in view.
	 */
	public final void refreshVisible() {
		active.clear();
		for (Actor g : (ArrayList<Actor>) actors) {
			if (g == null)
				continue;
			if (g.hasStatus(8)) {
				if (g.hasStatus(FLAG_ANIM_OFF) || g.isInView()) {
					active.add(g);
				}
			}
		}
	}

	public final void flushObjects() {
		particleLayer.updateParticles(this);
	}

	/**
	 * When `isFirstScene` is false, one actor is updated and its position recorded, so the next
	 * call starts again at that same actor. Stopping at a paused actor leaves `pendingIndex`
	 * unchanged. Particles update only once the whole list has been walked.
	 */
	public final void advance() {
		refreshVisible();
		int total = active.size();
		int startIdx = pendingIndex >= 0 ? pendingIndex : 0;
		for (int k = startIdx;; k++) {
			if (k >= total) {
				pendingIndex = -1;
				flushObjects();
				break;
			}
			Actor g = (Actor) active.get(k);
			if (g.hasStatus(STATE_PAUSED))
				break;
			// Auto-movement skips `FixedActor`s and actors with status 2.
			if (autoMove && !(g instanceof FixedActor) && !g.hasStatus(2)) {
				g.update(tileMap, autoFreq, autoDx, autoWait);
			}
			g.updateAnimation();
			g.notifyBehavior();
			if (!EngineFacade.getInstance().isFirstScene()) {
				pendingIndex = k;
				break;
			}
		}
		updateSelection();
		syncCamera();
		rebuildDrawQueue();
	}

	/**
	 * Actors without status 16, and every `FixedActor`, get tile attribute 0 and are not drawn.
	 * Other actors inside the map's pixel bounds get 0 (layer 0, 99 or at least 100) or 1 when
	 * they have status 1, and 2 otherwise.
	 */
	public final void rebuildDrawQueue() {
		drawList.clear();
		int sx = TileMap.getCameraX() + TileMap.getLimitX()
				- TileMap.getPixelOffsetX();
		int sy = TileMap.getCameraY() + TileMap.getLimitY()
				- TileMap.getPixelOffsetY();
		int sw = TileMap.getViewWidth();
		int sh = TileMap.getViewHeight();
		Sprite[] sprites = tileMap.getSprites();
		for (int k = sprites.length - 1; k >= 0; k--) {
			Sprite g = sprites[k];
			if (!g.overlaps(sx, sy, sw, sh))
				continue;
			// Tile sprite k is stored as -k-1, so sprite 0 becomes -1, which keeps 0 free for
			// actors.
			insertSorted(g.getX(), g.getY(), g.getDelay(),
					(short) (-k - 1));
		}
		for (int k = active.size() - 1; k >= 0; k--) {
			Actor g = (Actor) active.get(k);
			short gx = g.getX();
			short gy = g.getY();
			if (!g.hasStatus(16)
					|| (g instanceof FixedActor)) {
				tileMap.setAttrB(gx, gy, (byte) 0);
				continue;
			}
			if (gx >= 0 && gy >= 0 && gx < tileMap.getPixelWidth()&& gy < tileMap.getPixelHeight()) {
				short v = g.getHealthState();
				// `baseInfo[1]` must equal the actor's list position, because `draw` looks the
				// actor up by it.
				insertSorted(gx, gy, v, g.baseInfo[1]);
				if (g.hasStatus(1)) {
					int attrB = (v == 0 || v == 99 || v >= 100) ? 0 : 1;
					tileMap.setAttrB(gx, gy, (byte) attrB);
				} else {
					tileMap.setAttrB(gx, gy, (byte) 2);
				}
			}
		}
		// Uses the same margin and rectangle as `draw`, but only when flag 8 routes particles
		// through the sorted list.
		if (hasFlag(8)) {
			int dlx;
			if (tileMap.getTileWidth() < 32)
				dlx = tileMap.getTileWidth() << 2;
			else
				dlx = 64;
			int dly;
			if (tileMap.getTileHeight() < 32)
				dly = tileMap.getTileHeight() << 2;
			else
				dly = 64;
			int adjX = TileMap.getCameraX() + TileMap.getLimitX()
					- TileMap.getPixelOffsetX() - dlx;
			int adjY = TileMap.getCameraY() + TileMap.getLimitY()
					- TileMap.getPixelOffsetY() - dly;
			int pdx = TileMap.getViewWidth() + (dlx << 1);
			int pdy = TileMap.getViewHeight() + (dly << 1);
			ArrayList sprites2 = particleLayer.getParticles();
			for (int k = sprites2.size() - 1; k >= 0; k--) {
				Particle gp = (Particle) sprites2.get(k);
				if (!gp.isAlive())
					continue;
				if (gp.collidesWith(adjX, adjY, pdx, pdy)) {
					insertSorted(gp.getX(), gp.getY(), gp.getLayer(),
							(short) (k + 10000));
				}
			}
		}
	}

	public final TileMap getTileMap() {
		return tileMap;
	}

	public final TriggerGroup[] getOverlays() {
		return overlays;
	}

	/**
	 * Rebuilds at once so the reset shows without waiting for `advance`.
	 */
	public final void resetSprite(int idx) {
		Actor g = (Actor) actors.get(idx);
		g.resetStatus();
		refreshVisible();
		rebuildDrawQueue();
	}

	/**
	 * For actors with status 32, packs the masked values in row order (`baseInfo`, `properties`,
	 * `customData`) under the actor's list position. Row lengths 1, 2 and 0 give a 3-int array.
	 */
	public final void saveActorData() {
		for (int i = actors.size() - 1; i >= 0; i--) {
			Actor g = (Actor) actors.get(i);
			if (g == null)
				continue;
			if (g.hasStatus(32)) {
				byte[][] cf = g.getMaskTable();
				if (cf == null)
					continue;
				int p0 = cf[0] == null ? 0 : cf[0].length;
				int p1 = cf[1] == null ? 0 : cf[1].length;
				int p2 = cf[2] == null ? 0 : cf[2].length;
				int[] extracted = new int[p0 + p1 + p2];
				int w = 0;
				if (cf[0] != null) {
					for (int z = 0; z < p0; z++)
						extracted[w++] = g.baseInfo[cf[0][z]];
				}

				if (cf[1] != null) {
					for (int z = 0; z < p1; z++)
						extracted[w++] = g.properties[cf[1][z]];
				}

				if (cf[2] != null) {
					for (int z = 0; z < p2; z++)
						extracted[w++] = g.customData[cf[2][z]];
				}

				manager.putData(i, extracted);
			}
		}
	}

	// 离开游戏画面时调用；advance() 已记下中断处（pendingIndex），无需另存状态
	public final void pause() {
	}

	/**
	 * Lets `advance` move past actors that stopped it.
	 */
	public final void clearPending() {
		for (Actor g : (ArrayList<Actor>) actors) {
			if (g != null)
				g.clearStatusFlags(STATE_PAUSED);
		}
	}

	/**
	 * Only the shake counter is considered.
	 */
	public final boolean isIdle() {
		return shakeCount == 0;
	}
}
