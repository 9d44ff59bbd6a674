package com.talvotra.engine.actor;

import com.talvotra.ui.control.MouseState;
import com.talvotra.common.ui.SceneSprite;
import com.talvotra.common.ui.SequencePlayer;
import com.talvotra.ui.util.MathUtil;
import com.talvotra.geometry.Rect2;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.ai.tree.AiRuleSet;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.Animation;
import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.animation.Player;
import com.talvotra.engine.animation.Sequence;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.map.CellType;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.path.Polyline;
import com.talvotra.engine.scene.Scene;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.trigger.script.ScriptContext;
import com.talvotra.engine.util.Directions;
import com.talvotra.platform.lifecycle.Releasable;
import com.talvotra.platform.render.RenderTarget;

import java.util.ArrayList;

/**
 * Base class for the actors placed on the tile map.
 * <p>
 * Actor state is kept in three arrays:
 * <ul>
 *   <li>{@code baseInfo[]} — position, facing, direction, animation set, frame,
 *       status flags and similar slots.</li>
 *   <li>{@code properties[]} — numeric stats such as HP and mana.</li>
 *   <li>{@code customData[]} — free integer slots.</li>
 * </ul>
 * {@link #clone()} is implemented by each concrete subclass.
 */
public abstract class Actor
        extends ScriptContext
        implements SceneSprite, Releasable, Cloneable {

    public static final byte[] BASE_SLOTS = {
            18, 19, 9, 2, 11, 7, 8, 14
    };

    public static final byte[] STAT_SLOTS = {
            0, 1, 2, 3, 5, 6, 7, 8, 9, 10, 11
    };

    /** Shared scratch rectangle for tile and bounds tests. */
    private static Rect2 sharedRect = new Rect2();

    /**
     * Scene given at construction; supplies the animation bundle, layer tile tables, AI scripts,
     * script runner and path loader.
     */
    private Scene game;

    /**
     * Plays the sequence at baseInfo[11]; it is reset whenever that index or the animation set
     * changes, so the new sequence starts from its first frame.
     */
    private Player animator;
    private byte layer;
    /**
     * Reset to -1 by setBaseArrays; otherwise only stored and returned.
     */
    private short priority;
    private boolean visible;

    /**
     * Color handed to setBatchColor while the actor is drawn; -1 means no tint, and endSpriteClip
     * sets it back to -1 once the delay has run out.
     */
    private int pendingSprite;
    /**
     * Holds the remaining tint time as a negative count; while it is below zero, setPendingSprite
     * ignores calls that are not immediate.
     */
    private byte pendingDelay;
    /**
     * Allocated with ten slots only by initEffects, and only when status flag 64 is set; every
     * user checks it for null.
     */
    private NumberDisplay[] effects;

    /**
     * Slots read by this class: 0 type, 1 shown by toString, 2 health state (compared with 0, 99
     * and 100), 3-6 box, 7/8 position, 9 direction, 10 animation set id, 11 sequence index, 12
     * team, 14 facing, 15 speed, 16 move direction, 17 group, 18/19 status flag halves.
     */
    public short[] baseInfo;
    /**
     * Index 0 is clamped to index 1 and index 2 to index 3 by setPropertyClamped; indexes 6 and 8
     * divide damage in scaleStat; 9, 10 and 11 feed the evade and reaction chances.
     */
    public int[] properties;
    /**
     * Reached only by index, through getStat category 2, getCustomData and setCustomData.
     */
    public int[] customData;

    /**
     * Indexed as [direction][facing] to give the sequence index stored in baseInfo[11]; its outer
     * length also bounds the directions that setBaseInfo and applyHit accept.
     */
    private short[][] tileTable;
    /**
     * Indexed by direction; setDirection applies a direction only when its entry is false.
     */
    private boolean[] passable;
    private AiRuleSet behavior;

    /**
     * Animation set in use; null until one is assigned.
     */
    private Animation animationSet;

    /**
     * Written by setDirection just before it compares directions, even when the direction does not
     * change; activatePending resets both this field and previousState to -1.
     */
    private short previousDirection;
    private short previousState;
    /**
     * Called by updateMovement when a move started by startMoveSequence ends; it may be null.
     */
    private FinishListener moveCallback;
    /**
     * Shared return object of computeRect, rectAt, currentRect and collisionBox, so each of these
     * calls overwrites the rectangle an earlier call returned.
     */
    private Rect2 scratchRect;
    /**
     * Set to -1 by the constructor and by setBaseArrays.
     */
    public short attackTarget;
    /**
     * Must be set through setWorld before any call that touches the tile map, the sprite lists or
     * the overlays.
     */
    private SpriteManager world;

    private Polyline path;
    /**
     * Offset index into path; advancePath moves it forward and wraps it back to 1.
     */
    private int pathIndex;
    private boolean pathEnded;

    /**
     * Result of the last stepMove: None after a full move or a zero-speed call, Map for map,
     * viewport or camera limits and blocking tiles, Actor for another actor.
     */
    private CellType moveResult;
    /**
     * Pixels per step; stepMove does nothing at zero, and applyMoveSpeed swaps it for one step and
     * then restores it.
     */
    private short stepDistance;
    private short targetX;
    private short targetY;
    /**
     * Counts failed steps during updateMovement; four failures end the move as if the target had
     * been reached.
     */
    private short stuckCounter;
    private short moveEndDirection;

    /**
     * Facing applied by tickAction when an actionType 0 run finishes; moveEndFacing plays the same
     * role for updateMovement.
     */
    private byte actionEndFacing;
    private byte moveEndFacing;
    private byte actionType;
    private byte repeatCount;
    /**
     * Ticks that tickAction waits before it starts counting animation events.
     */
    private short delayTicks;

    /**
     * Notified when a delayed action completes.
     */
    private FinishListener finishListener;

    /**
     * Receives the number of actors hit by an attack.
     */
    private HitListener hitListener;

    /**
     * Direction held before startDelayedAction, restored when an actionType 0 action completes.
     */
    private short savedDirection;
    /**
     * When true, updateMovement closes the vertical gap before the horizontal one.
     */
    private boolean verticalFirst;

    /**
     * Module 4 of the engine facade; scaleStat reads its version to scale damage.
     */
    protected GameData gameData;

    /**
     * baseInfo, tileTable and the world are still unset here, so setBaseArrays and setWorld must
     * run before the actor moves or draws.
     */
    protected Actor(Scene scene) {
        game = scene;
        attackTarget = -1;
        scratchRect = new Rect2();
        animator = new Player(scene.getAnimation());
        gameData = (GameData) EngineFacade.getInstance().getModule(4);
    }

    /**
     * Looks up the sequence for the current direction (baseInfo[9]) and facing (baseInfo[14]),
     * clears status 16384, stores the result in baseInfo[11] and restarts the animator; for
     * example, direction 2 with facing 3 selects tileTable[2][3].
     */
    private void updateFrameIndex() {
        short h = baseInfo[14];
        short byDir = baseInfo[9];
        short frameIndex = tileTable[byDir][h];

        if (hasStatus(16384)) {
            clearStatusFlags(16384);
        }
        baseInfo[11] = frameIndex;
        animator.reset();
    }

    /**
     * Returns false at once when this actor's baseInfo[2] is 99. Otherwise it walks the sprite
     * list from the end and reports true for the first other actor that has status bits 16, 1 and
     * 1024, has a health state other than 0 and 99 and below 100, and whose current rect overlaps
     * this actor's rect at the working position.
     */
    private boolean isBlockedByActor() {
        if (baseInfo[2] == 99) {
            return false;
        } else {
            ArrayList list = world.getSpriteList();
            Rect2 actorBounds = rectAt(posX, posY);
            int count = list.size();

            Actor other;
            // The counter is decremented before each read, so an empty list returns false on the
            // first pass, and null entries and this actor are skipped.
            do {
                --count;
                if (count < 0) {
                    return false;
                }

                other = (Actor) list.get(count);
            } while (other == null || other == this || !other.hasStatus(16) ||
                    !other.hasStatus(1) || !other.hasStatus(1024) ||
                    other.baseInfo[2] == 0 || other.baseInfo[2] == 99 ||
                    other.baseInfo[2] >= 100 || !actorBounds.intersectsRect(other.currentRect()));

            return true;
        }
    }

    /**
     * Evaluates a*t^3 + b*t^2 + c*t + d with coeffs {a, b, c, d}; for coeffs {1, 0, 2, 3} and t =
     * 2 the result is 8 + 0 + 4 + 3 = 15, and int overflow wraps.
     */
    public static final int evalCubic(int t, int[] coeffs) {
        return coeffs[0] * t * t * t + coeffs[1] * t * t + coeffs[2] * t + coeffs[3];
    }

    /**
     * Copies the frame's collision box at the given origin and the current facing into
     * scratchRect.
     */
    private Rect2 computeRect(Frame k1, short i1, short j1) {
        k1.getCollisionBox(i1, j1, baseInfo[14]).copyTo(scratchRect);
        return scratchRect;
    }

    /**
     * Converts the working position into a tile column and row, steps one tile along the axis
     * (horizontal when flag is true) in the sign of i1, and returns Map if that tile band is
     * solid, Actor if another actor overlaps, else None. For example, with 16-pixel tiles and posX
     * 40 the column is 2, and a leftward move checks column 1. A zero i1 returns None.
     */
    private CellType stepInDirection(boolean flag, int i1) {
        TileMap map = world.getTileMap();
        short tileWidth = map.getTileWidth();
        short tileHeight = map.getTileHeight();
        // Sizes sharedRect to one tile; isTileBlocked relies on these sizes to turn cell indexes
        // into pixel positions.
        sharedRect.width = tileWidth;
        sharedRect.height = tileHeight;
        int i2 = (int) (posX / tileWidth);
        int j2 = (int) (posY / tileHeight);
        short numColumns = (map.getColumns());

        if (flag) {
            if (i1 < 0) {
                if (i2 - 1 < 0) {
                    return CellType.None;
                }

                --i2;
                return !this.isTileBlocked(map, i2, j2, flag) ? (this.isBlockedByActor() ? CellType.Actor : CellType.None) : CellType.Map;
            }

            if (i1 > 0) {
                // Allows the column to equal the column count; isTileBlocked then skips any cell
                // outside the map.
                if (i2 + 1 > numColumns) {
                    return CellType.None;
                }

                ++i2;
                return !this.isTileBlocked(map, i2, j2, flag) ? (this.isBlockedByActor() ? CellType.Actor : CellType.None) : CellType.Map;
            }
        } else {
            if (i1 < 0) {
                if (j2 - 1 < 0) {
                    return CellType.None;
                }

                --j2;
                return !this.isTileBlocked(map, i2, j2, flag) ? (this.isBlockedByActor() ? CellType.Actor : CellType.None) : CellType.Map;
            }

            if (i1 > 0) {
                if (j2 + 1 > map.getTileRows()) {
                    return CellType.None;
                }

                ++j2;
                return !this.isTileBlocked(map, i2, j2, flag) ? (this.isBlockedByActor() ? CellType.Actor : CellType.None) : CellType.Map;
            }
        }

        return CellType.None;
    }

    /**
     * Does nothing without an animation set. The frame inspected is the actor's own current frame;
     * when it has media data, the actor is pushed by the frame's move step, the frame is
     * dispatched to the world and its tint is set with zero delay, which a running delay blocks.
     * The given player then advances.
     */
    private final void applyAnimationFrame(Player player, int i1) {
        if (animationSet != null) {
            Sequence sequence = this.animationSet.getSequences()[i1];
            Frame k1 = this.currentFrame();
            if (k1.hasMediaData()) {
                this.applyMoveSpeed(k1.getMoveStep());
                this.dispatch(this.world, k1);
                this.setPendingSprite(k1.getTintColor(), (byte) 0, false);
            }

            player.advance(sequence);
        }
    }

    private void pushSpriteRef(RenderTarget graphics) {
        // Applies the pending sprite color, if one is set.
        if (pendingSprite != -1) {
            graphics.setBatchColor(pendingSprite);
        }
    }

    /**
     * Tests the target cell and its two neighbours across the direction of travel: for horizontal
     * travel, rows j1-1 to j1+1 in column i1. A cell whose layer-2 flag is 1 or 127 blocks when
     * its tile rect, for example left 48 and top 80 for cell (3, 5) with 16-pixel tiles, overlaps
     * the actor's rect at the working position.
     */
    private boolean isTileBlocked(TileMap map, int i1, int j1, boolean flag) {
        Rect2 actorBounds = rectAt(posX, posY);

        for (int ring = -1; ring <= 1; ++ring) {
            int cx;
            int cy;
            if (flag) {
                cx = i1;
                cy = j1 + ring;
            } else {
                cx = i1 + ring;
                cy = j1;
            }

            if (cx >= 0 && cx < map.getColumns() && cy >= 0 && cy < map.getTileRows()) {
                byte attr = map.getTileFlag((byte) 2, cx, cy);
                if (attr == 1 || attr == 127) {
                    sharedRect.left = cx * sharedRect.width;
                    sharedRect.top = cy * sharedRect.height;
                    if (actorBounds.intersectsRect(Actor.sharedRect)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Reports whether any of the four coefficients that evalCubic reads is non-zero.
     */
    public static final boolean isNonZero(int[] coeffs) {
        return coeffs[0] != 0 || coeffs[1] != 0 || coeffs[2] != 0 || coeffs[3] != 0;
    }

    /**
     * Run before the stored position changes, so that the occupancy marker does not stay on the
     * old cell.
     */
    private void clearTileOccupancy() {
        world.getTileMap().clearAttrB(baseInfo[7], baseInfo[8]);
    }

    /**
     * Stores a sprite color and a delay, stored as a negative count, during which it
     * stays in effect. Ignored while a delay is still running unless
     * {@code immediate} is set.
     */
    private void setPendingSprite(int i1, byte delay, boolean immediate) {
        // Example: a delay of 5 is stored as -5; endSpriteClip raises it to 0 over five draws, and
        // the sixth draw still uses the tint before clearing it. A delay of 0 tints exactly one
        // draw.
        if (pendingDelay >= 0 || immediate) {
            pendingSprite = i1;
            pendingDelay = (byte) (-delay);
        }

    }

    /**
     * Counts the pending delay toward zero, or drops the pending sprite color once
     * the delay has run out, and resets the color on {@code k1}.
     */
    private void endSpriteClip(RenderTarget k1) {
        if (pendingDelay < 0) {
            ++pendingDelay;
        } else if (pendingSprite != -1) {
            pendingSprite = -1;
        }

        k1.setBatchColor(-1);
    }

    /**
     * Unlike setPosition, this does not clamp: it moves the occupancy marker with its saved
     * layer-4 flag to the new cell and updates both the working and the stored position.
     */
    public final void moveTo(short i1, short j1) {
        TileMap map = world.getTileMap();
        byte attr = map.getFlag((byte) 4, baseInfo[7], baseInfo[8]);
        clearTileOccupancy();
        posX = baseInfo[7] = i1;
        posY = baseInfo[8] = j1;
        world.getTileMap().setAttrB(baseInfo[7], baseInfo[8], attr);
    }

    /**
     * Gives the current frame's collision box as if the actor stood at (i1, j1); stepMove and the
     * collision checks use it to test spots the actor has not moved to yet.
     */
    public final Rect2 rectAt(short i1, short j1) {
        Frame k1 = this.currentFrame();
        return this.computeRect(k1, i1, j1);
    }

    /**
     * Rebuilds the frame index, and so restarts the animation, only when the facing actually
     * changes.
     */
    private void setFacing(byte b1) {
        if (this.baseInfo[14] != b1) {
            this.baseInfo[14] = (short) b1;
            this.updateFrameIndex();
        }
    }

    /**
     * Id -1 means no animation set and yields null; any other id indexes the scene's animation
     * array directly.
     */
    private final Animation resolveAnimationSet(short actSetId) {
        if (actSetId != -1) {
            Animation[] actSets = this.game.getAnimation().getAnimations();
            return actSets[actSetId];
        } else {
            return null;
        }
    }

    /**
     * Does the same lookup as updateFrameIndex but leaves the animator running, so the new
     * sequence continues from the current frame position.
     */
    private final void setFacingDirect(byte facing) {
        if (this.baseInfo[14] != facing) {
            this.baseInfo[14] = (short)facing;
            short h = this.baseInfo[14];
            short byDir = this.baseInfo[9];
            short frameIndex = this.tileTable[byDir][h];
            if (this.hasStatus(16384)) {
                this.clearStatusFlags(16384);
            }

            this.baseInfo[11] = frameIndex;
        }

    }

    /**
     * A negative step means moving backwards: its magnitude is used, cast to byte, and the
     * direction is the opposite of the facing. The step is taken through stepMove with
     * stepDistance swapped in temporarily; baseInfo[16] keeps the new move direction afterwards.
     * Example: facing 2 and step -6 moves 6 pixels toward Directions.opposite(2).
     */
    private void applyMoveSpeed(short i1) {
        byte b1 = (byte)this.baseInfo[14];
        short stepDist = this.stepDistance;
        if (i1 < 0) {
            i1 = (byte)(-i1);
            b1 = Directions.opposite(b1);
        }

        this.stepDistance = (short) i1;
        this.setMoveMode(b1);
        this.stepMove();
        this.stepDistance = stepDist;
    }

    /**
     * Applies the world entry selected by {@code baseInfo[17]} when nothing is
     * active yet and no delayed action (flag 8192) is pending.
     *
     * @return true if {@link #isFinished()} holds afterwards.
     */
    public final boolean activatePending() {
        // baseInfo[17] indexes the world's overlay array; the script runner runs at once, and the
        // result reflects whether it finished during that call.
        if (this.baseInfo[17] >= 0 && !super.isFinished() && !this.hasStatus(8192)) {
            short groupIndex = this.baseInfo[17];
            this.setGroup(this.world.getOverlays()[groupIndex]);
            this.game.getScriptRunner().run(this);
            this.previousDirection = -1;
            this.previousState = -1;
            return super.isFinished();
        } else {
            return false;
        }
    }

    /**
     * One frame of movement: check bounds → check tile → check actor collision → move.
     * <p>
     * Movement direction is {@code baseInfo[16]}: 0 up, 1 down, 2 left, 3 right.
     * Sets {@link #moveResult} to the reason movement was blocked (if any).
     *
     * @return true if the actor successfully moved.
     */
    public final boolean stepMove() {
        boolean flag = false;
        moveResult = CellType.None;
        if (stepDistance == 0) {
            return flag;
        } else {
            boolean flag2 = false;
            // Both working coordinates start from the stored position; only baseInfo[7] and [8]
            // are updated on success.
            short prevX = posX = baseInfo[7];
            short prevY = posY = baseInfo[8];
            // When world flag 4 and status 1024 are both set, the move also needs the whole frame
            // box to stay on the map, and the neighbouring tile band and actors are checked.
            if (world.hasFlag(4) && hasStatus(1024)) {
                flag2 = true;
            }

            TileMap map = (world.getTileMap());
            Rect2 viewport = world.getViewport();
            // Saves the layer-4 flag of the old cell so the occupancy marker can be moved to
            // wherever the actor ends up.
            byte flag3 = map.getFlag((byte) 4, prevX, prevY);
            // Example: direction 3, step 4 and posX 100 gives 104; with a map 104 pixels wide the
            // step fails with Map.
            switch(baseInfo[16]) {
                case 0:
                    posY -= stepDistance;
                    // These early returns happen before the map is changed, so the occupancy
                    // marker stays where it was.
                    if (posY < 0 || viewport != null && posY < viewport.top) {
                        moveResult = CellType.Map;
                        return flag;
                    }
                    break;
                case 1:
                    posY += stepDistance;
                    if (posY >= map.getPixelHeight() || viewport != null && posY >= viewport.bottom()) {
                        moveResult = CellType.Map;
                        return flag;
                    }
                    break;
                case 2:
                    posX -= stepDistance;
                    if (posX < 0 || viewport != null && posX < viewport.left) {
                        moveResult = CellType.Map;
                        return flag;
                    }
                    break;
                case 3:
                    posX += stepDistance;
                    if (posX >= map.getPixelWidth() || viewport != null && posX >= viewport.right()) {
                        moveResult = CellType.Map;
                        return flag;
                    }
            }

            if (flag2) {
                short k2 = posX;
                short l2 = posY;
                Actor.sharedRect.left = 0;
                Actor.sharedRect.top = 0;
                Actor.sharedRect.width = map.getPixelWidth();
                Actor.sharedRect.height = map.getPixelHeight();
                // Rejects the step when any part of the frame's collision box at the new spot
                // would fall outside the map in pixels.
                if (!Actor.sharedRect.containsRect(rectAt(k2, l2))) {
                    moveResult = CellType.Map;
                    return flag;
                }
            }

            // Clears the actor's own marker first so that getCellType does not report the actor as
            // blocking itself.
            map.clearAttrB(prevX, prevY);
            CellType moveResultHoriz = CellType.None;
            CellType moveResultVert = CellType.None;
            // A health state of 100 or more skips all cell checks; state 99 ignores cells that
            // only hold another actor.
            if (baseInfo[2] < (short) 100) {
                CellType cellA;
                if (prevX != posX) {
                    cellA = map.getCellType(posX, prevY);
                    if (baseInfo[2] == (short) 99 && cellA == CellType.Actor) {
                        cellA = CellType.None;
                    }

                    if (flag2 && cellA == CellType.None) {
                        cellA = stepInDirection(true, posX - prevX);
                    }

                    moveResultHoriz = cellA;
                }

                if (prevY != posY) {
                    cellA = map.getCellType(prevX, posY);
                    if (baseInfo[2] == (short) 99 && cellA == CellType.Actor) {
                        cellA = CellType.None;
                    }

                    if (flag2 && cellA == CellType.None) {
                        cellA = this.stepInDirection(false, posY - prevY);
                    }

                    moveResultVert = cellA;
                }
            }

            // A PlayerActor that is not the selected one may not leave the camera view.
            if (this instanceof PlayerActor && world.getSelected() != this &&
                    !MathUtil.pointInRect(posX, posY,
                            TileMap.getCameraX(), TileMap.getCameraY(),
                            TileMap.getViewWidth(), TileMap.getViewHeight())) {
                moveResultHoriz = CellType.Map;
                moveResultVert = CellType.Map;
            }

            // Each axis is committed on its own through setPosition, which clamps to the map; the
            // vertical commit uses the x value the horizontal commit may just have stored.
            if (moveResultHoriz == CellType.None) {
                setPosition(posX, baseInfo[8]);
            } else {
                moveResult = moveResultHoriz;
            }

            if (moveResultVert == CellType.None) {
                setPosition(baseInfo[7], posY);
            } else {
                moveResult = moveResultVert;
            }

            // Writes the saved flag at the final stored position, whether or not the actor moved.
            map.setAttrB(baseInfo[7], baseInfo[8], flag3);
            if (moveResult == CellType.None) {
                flag = true;
            }

            return flag;
        }
    }

    /**
     * Moves the actor along with the camera while status flag 128 is set.
     * <ul>
     *   <li><b>Scrolling inactive</b>: shift the actor by the camera delta.</li>
     *   <li><b>Scrolling active</b>: shift by one scroll step in the scroll
     *       direction every {@code scrollPeriod} ticks.</li>
     * </ul>
     */
    public final void applyScrollDrift() {
        // Only actors with status 128 drift. Both branches clear the occupancy marker but do not
        // set it again.
        if (this.hasStatus(128)) {
            int i1;
            if (!TileMap.isScrolling()) {
                // shift by the exact camera delta
                this.clearTileOccupancy();
                i1 = baseInfo[7];
                // The camera delta is the current position minus the saved one; for example, a
                // camera moving from 200 to 216 shifts the actor 16 pixels right.
                baseInfo[7] = (short) (i1 + (TileMap.getCameraX() - TileMap.getSavedCameraX()));
                i1 = baseInfo[8];
                baseInfo[8] = (short) (i1 + (TileMap.getCameraY() - TileMap.getSavedCameraY()));
            } else {
                // map scrolling: step-by-tick drift
                TileMap map = this.world.getTileMap();
                // The actor shifts by the scroll step only on frames where the frame count is a
                // multiple of the period, and only while the camera has not reached the map edge
                // in that direction. A period of 0 turns drifting off; with period 3 and step 2,
                // frames 0, 3, 6 and so on each shift 2 pixels.
                short i2 = TileMap.getScrollPeriod();
                int j2 = TileMap.getScrollStep();
                int k2 = (EngineFacade.getInstance()).frameCount;
                switch (TileMap.getDirection()) {
                    case 0:
                        if (TileMap.getCameraY() > 0 && i2 > 0 && k2 % i2 == 0) {
                            this.clearTileOccupancy();
                            i1 = baseInfo[8];
                            baseInfo[8] = (short) (i1 - j2);
                        }
                        break;
                    case 1:
                        if (TileMap.getCameraBottom() < map.getPixelHeight() && i2 > 0 && k2 % i2 == 0) {
                            this.clearTileOccupancy();
                            i1 = baseInfo[8];
                            baseInfo[8] = (short) (i1 + j2);
                        }
                        break;
                    case 2:
                        if (TileMap.getCameraX() > 0 && i2 > 0 && k2 % i2 == 0) {
                            this.clearTileOccupancy();
                            i1 = baseInfo[7];
                            baseInfo[7] = (short) (i1 - j2);
                        }
                        break;
                    case 3:
                        if (TileMap.getCameraRight() < map.getPixelWidth() && i2 > 0 && k2 % i2 == 0) {
                            this.clearTileOccupancy();
                            i1 = baseInfo[7];
                            baseInfo[7] = (short) (i1 + j2);
                        }
                }
            }
        }
    }


    // ── Animation state queries / bounds ───────────────────────────────────

    /** Return the currently active frame of the active animation sequence. */
    public final Frame currentFrame() {
        // Requires a loaded animation set; reads the animator's frame of the sequence at
        // baseInfo[11].
        short sequenceIndex = this.baseInfo[11];
        Sequence sequence = this.animationSet.getSequences()[sequenceIndex];
        return this.animator.currentFrame(sequence);
    }

    /**
     * Hurt box at the stored position and facing; attackNeighbors tests attackers' boxes against
     * it.
     */
    public final Rect2 targetBounds() {
        return this.currentFrame().getHurtBox(this.baseInfo[7], this.baseInfo[8], this.baseInfo[14]);
    }

    /**
     * Bounding rect of the current frame at the actor's position and facing.
     */
    public final Rect2 currentBounds() {
        return this.rectOf(this.currentFrame());
    }

    /**
     * Collision box at the stored position; the result is scratchRect, which the next box query
     * replaces.
     */
    public final Rect2 currentRect() {
        Frame k1 = this.currentFrame();
        return this.computeRect(k1, baseInfo[7], baseInfo[8]);
    }

    /**
     * Rectangle stored in baseInfo slots 3-6.
     */
    public final Rect2 collisionBox() {
        // Builds the box from baseInfo[3] to [6] in scratchRect, replacing any rectangle returned
        // earlier.
        this.scratchRect.left = this.baseInfo[3];
        this.scratchRect.top = this.baseInfo[4];
        this.scratchRect.width = this.baseInfo[5];
        this.scratchRect.height = this.baseInfo[6];
        return this.scratchRect;
    }

    public final SpriteManager getMap() {
        return this.world;
    }

    public final TileMap getTileMap() {
        return world.getTileMap();
    }

    public final CellType getMoveResult() {
        return this.moveResult;
    }

    /**
     * Uses the attack box of the current frame and returns Integer.MIN_VALUE when the frame has no
     * media data or the box is empty; for left 10 and width 21 the result is 10 + 10 = 20.
     */
    public final int centerX() {
        int i1 = Integer.MIN_VALUE;
        Frame k1 = this.currentFrame();
        if (k1.hasMediaData()) {
            Rect2 rect = this.rectOf(k1);
            if (!rect.isEmpty()) {
                i1 = rect.left + (rect.width >> 1);
            }
        }

        return i1;
    }

    public final int centerY() {
        int j1 = Integer.MIN_VALUE;
        Frame k1 = this.currentFrame();
        if (k1.hasMediaData()) {
            Rect2 rect = this.rectOf(k1);
            if (!rect.isEmpty()) {
                j1 = rect.top + (rect.height >> 1);
            }
        }

        return j1;
    }

    public final void tickEffects() {
        if (this.effects != null) {
            for (int index = 0; index < this.effects.length; ++index) {
                this.effects[index].resetIfAnimationThree();
            }

        }
    }

    public final short getPriority() {
        return this.priority;
    }

    public final byte getLayer() {
        return this.layer;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    /**
     * Critical hits double the input before reduction. For type 0 or 1 the result is i1 * d / (max
     * * 6 + d), where d = version * 100 and max is properties[6] or [8]; other types and a zero
     * max leave it unreduced. Example: 25, critical, version 1 and properties[6] = 50 gives 50 *
     * 100 / 400 = 12 after integer division.
     */
    protected int scaleStat(int i1, byte type, boolean critical) {
        int maxValue;
        switch (type) {
            case 0:
                maxValue = this.properties[6];
                break;
            case 1:
                maxValue = this.properties[8];
                break;
            default:
                maxValue = 0;
        }

        if (critical) {
            i1 <<= 1;
        }

        if (maxValue != 0) {
            int divisor = this.gameData.getVersion() * 100;
            i1 = i1 * divisor / (maxValue * 6 + divisor);
        }

        return i1;
    }

    public final Rect2 rectOf(Frame k1) {
        return k1.getAttackBox(this.baseInfo[7], this.baseInfo[8], this.baseInfo[14]);
    }


    @Override
    public final short getX() { return baseInfo[7]; }

    /**
     * Writes the direction that stepMove reads from baseInfo[16].
     */
    public final void setMoveMode(byte moveDirection) {
        baseInfo[16] = (short) moveDirection;
    }

    /**
     * Apply the current frame's attack to all actors whose bounds overlap it.
     */
    public final void startAction(byte attackType, int strength, ActorPairHandler listener) {
        // Attacks from the stored position and facing with criticalHit and allowReaction on and
        // allowRandom off.
        Frame frame = this.currentFrame();
        this.attackNeighbors(frame, attackType, strength, baseInfo[7], baseInfo[8], baseInfo[14], true, true, false, listener);
    }

    @Override
    public final void start(int scriptId) {
        // Scripts do not start while status 2 is set.
        if (!this.hasStatus(2)) {
            super.start(scriptId);
        }

    }

    public void onStatChanged(int index, int delta) {
    }

    /**
     * Negative values are floored to 0. Index 0 is capped at properties[1] and index 2 at
     * properties[3]. onStatChanged receives the requested change before the cap: with old 30, cap
     * 40 and value 55 it gets 25, and 40 is stored. onPropertySet runs only when the stored value
     * actually changed.
     */
    public void setPropertyClamped(int index, int value, boolean notify) {
        if (value < 0) {
            value = 0;
        }

        int old = this.properties[index];

        switch(index) {
            case 0:
                if (notify) {
                    this.onStatChanged(index, value - old);
                }

                this.properties[index] = value;
                if (this.properties[0] < 0) {
                    this.properties[0] = 0;
                } else if (this.properties[0] > this.properties[1]) {
                    this.properties[0] = this.properties[1];
                }
                break;
            case 2:
                if (notify) {
                    this.onStatChanged(index, value - old);
                }

                this.properties[index] = value;
                if (this.properties[2] < 0) {
                    this.properties[2] = 0;
                } else if (this.properties[2] > this.properties[3]) {
                    this.properties[2] = this.properties[3];
                }
                break;
            case 16:
                if (notify) {
                    this.onStatChanged(index, value - old);
                }

                this.properties[index] = value;
                break;
            default:
                this.properties[index] = value;
        }

        if (this.properties[index] != old) {
            this.onPropertySet(index);
        }

    }

    public final void triggerEffect(int effectId, short animId) {
        this.triggerEffectAt(effectId, animId, (short) -32768, (short) -32768);
    }

    /**
     * Uses only the first slot without a value; nothing happens when effects is null, animId is -1
     * or all slots are busy.
     */
    public final void triggerEffectAt(int effectId, short animId, short offsetX, short offsetY) {
        if (this.effects != null && animId != -1) {
            for (int index = 0; index < this.effects.length; ++index) {
                if (!this.effects[index].hasValue()) {
                    NumberDisplay.clearStatics();
                    this.effects[index].setValue(effectId, animId, offsetX, offsetY);
                    break;
                }
            }

        }
    }

    public final void attackNeighbors(Frame k1, byte attackType, int strength, short originX, short originY, short actorDirection, boolean criticalHit, boolean allowReaction, boolean allowRandom, ActorPairHandler onAddTeam) {
        if (k1.hasMediaData()) {
            // The attack box is placed at the given origin and direction, which need not be this
            // actor's own position.
            Rect2 attackFrameBounds = k1.getAttackBox(originX, originY, actorDirection);
            int hitCount = 0;
            ArrayList candidates = this.world.getVisibleSprites();

            for (Object candidateObj : candidates) {
                Actor target = (Actor) candidateObj;
                // A target qualifies through its canAttack: it has status 8 and 16, lacks 4096,
                // and is on another team.
                if (target != this && target.canAttack(this)) {
                    Rect2 targetBounds = target.targetBounds();
                    if (!targetBounds.isEmpty() && !attackFrameBounds.isEmpty() && attackFrameBounds.intersectsRect(targetBounds)) {
                        // Integer division by 100; for example, target properties[10] of 450
                        // against attacker properties[9] of 150 gives 3.
                        int evadeChance = (target.properties[10] - this.properties[9]) / 100;
                        // In view mode 0, a target with status 256 turns toward the attacker:
                        // action 3 when its x is smaller than the attacker's, else action 2.
                        if (!allowRandom && target.game.getViewMode() == 0 && target.hasStatus(256)) {
                            if (target.baseInfo[7] < this.baseInfo[7]) {
                                target.setAction((byte) 3);
                            } else {
                                target.setAction((byte) 2);
                            }
                        }

                        boolean applied;
                        // An evaded hit only sets the target's direction to the frame's flip
                        // value; it deals no damage and is not counted.
                        if (criticalHit && MathUtil.chance(evadeChance)) {
                            target.setDirection((short) k1.getFlipX());
                            applied = false;
                        } else {
                            // The target's hit reaction rolls on attacker properties[11] minus
                            // target properties[10], divided by 100, and only when allowReaction
                            // is set.
                            target.applyHit(strength, attackType, k1, allowReaction ? MathUtil.chance((this.properties[11] - target.properties[10]) / 100) : false);
                            if (target.hasStatus(256)) {
                                target.setMoveMode(Directions.opposite((byte) target.baseInfo[14]));
                            }

                            boolean knockedBack = target.hasStatus(512);
                            // Knockback goes through applyMoveSpeed, so a negative value pushes
                            // the target opposite to its facing; status 512 prevents it.
                            if (!knockedBack) {
                                target.applyMoveSpeed(k1.getKnockback());
                            }
                            applied = true;
                        }

                        if (applied) {
                            ++hitCount;
                            if (onAddTeam != null) {
                                onAddTeam.handle(this, target);
                            }
                        }
                    }
                }
            }

            // The listener also receives a count of zero when nothing was hit.
            if (this.hitListener != null) {
                this.hitListener.onHit(hitCount);
            }

        }
    }

    public final void setHitListener(HitListener listener) {
        this.hitListener = listener;
    }

    public final void setWorld(SpriteManager world) {
        this.world = world;
    }

    /**
     * Facing 3 draws mirrored, and the sprite is drawn only with status 16. Effects draw at the
     * same screen spot even when the sprite is hidden and are reset after their last frame;
     * nothing draws without an animation set.
     */
    public void draw(RenderTarget graphics, int pX, int pY) {
        boolean flip = this.baseInfo[14] == 3;
        short sequenceIndex = this.baseInfo[11];
        if (this.animationSet != null) {
            short x = this.baseInfo[7];
            short y = this.baseInfo[8];

            Sequence k1;
            if (this.hasStatus(16)) {
                k1 = this.animationSet.getSequences()[sequenceIndex];
                this.pushSpriteRef(graphics);
                this.animator.draw(graphics, k1, (int)(x - pX), (int)(y - pY), flip);
                this.endSpriteClip(graphics);
            }

            if (this.effects != null) {
                for(NumberDisplay l1 : this.effects) {
                    if (l1.hasValue()) {
                        l1.draw(graphics, x - pX, y - pY, flip);
                        if (l1.isFinished()) {
                            l1.reset();
                        }
                    }
                }
            }
        }

    }

    @Override
    public final void drawAt(RenderTarget graphics, SequencePlayer u, int dx, int dy) {
        // Advances the given sequence player with the actor's frame side effects before drawing
        // unflipped at (dx, dy); a null animation set would fail when the sequence is read.
        boolean flip = false;
        short sequenceIndex = u.getSequenceIndex();
        this.applyAnimationFrame(u, sequenceIndex);
        Sequence k1 = this.animationSet.getSequences()[sequenceIndex];
        this.pushSpriteRef(graphics);
        u.draw(graphics, k1, dx, dy, flip);
        this.endSpriteClip(graphics);
    }

    /**
     * Id -1 clears the set, after which currentFrame and drawAt cannot be used until a set is
     * loaded again.
     */
    public final void setAnimSet(short actSetId) {
        this.animationSet = resolveAnimationSet(actSetId);
        this.animator.reset();
    }

    /**
     * Sets flag 8192, which also blocks activatePending until tickAction clears it. tickAction
     * calls the listener without a null check once repeatCount reaches its last count, so it must
     * be non-null whenever repeatCount is above zero.
     */
    public final void startDelayedAction(short direction, byte facing, byte endFacing, byte actionType, byte repeatCount, short delay, FinishListener tickListener) {
        this.savedDirection = this.baseInfo[9];
        this.setDirection(direction);
        this.setAction(facing);
        this.actionEndFacing = endFacing;
        this.actionType = actionType;
        this.repeatCount = repeatCount;
        this.delayTicks = delay;
        this.finishListener = tickListener;
        this.addStatusFlags(8192);
    }

    /**
     * Clamps each axis to 0 up to size - 1; for example, x 400 on a 320-pixel map becomes 319.
     * Neither occupancy nor the working position is touched.
     */
    public final void setPosition(short i1, short j1) {
        TileMap map = world.getTileMap();
        if (i1 < 0) {
            i1 = 0;
        } else if (i1 >= map.getPixelWidth()) {
            i1 = (short)(map.getPixelWidth() - 1);
        }

        if (j1 < 0) {
            j1 = 0;
        } else if (j1 >= map.getPixelHeight()) {
            j1 = (short)(map.getPixelHeight() - 1);
        }

        baseInfo[7] = i1;
        baseInfo[8] = j1;
    }

    /**
     * updateMovement carries the move out tick by tick; flag 8192 marks it as running, and the
     * callback may be null.
     */
    public final void startMoveSequence(short tx, short ty, byte facing, byte endFacing, short direction, short endDirection, boolean verticalFirst, FinishListener callback) {
        targetX = tx;
        targetY = ty;
        this.moveEndFacing = endFacing;
        this.moveEndDirection = endDirection;
        this.verticalFirst = verticalFirst;
        moveCallback = callback;
        setDirection(direction);
        setAction(facing);
        stuckCounter = 0;
        addStatusFlags(8192);
    }

    /**
     * Mode 0 places the actor at a clamped map position, and (-1, -1) keeps the current one. Mode
     * 1 places it at an unclamped offset from the camera; other modes keep the position. The
     * occupancy marker is cleared but not set again, visibility follows flag 16, flag 8 is added
     * and the world's visible list and draw queue are rebuilt.
     */
    public final void moveToTarget(short i1, short j1, byte moving, byte stateID, boolean visible) {
        world.getTileMap().clearAttrB(baseInfo[7], baseInfo[8]);
        switch (moving) {
            case 0:
                if (i1 == (short) -1 && j1 == (short) -1) {
                    i1 = baseInfo[7];
                    j1 = baseInfo[8];
                }

                setPosition(i1, j1);
                break;
            case 1:
                baseInfo[7] = (short) (i1 + (int) TileMap.getCameraX());
                baseInfo[8] = (short) (j1 + (int) TileMap.getCameraY());
        }

        if (visible) {
            this.addStatusFlags(16);
        } else {
            this.clearStatusFlags(16);
        }

        this.addStatusFlags(8);
        this.setAction(stateID);
        this.world.refreshVisible();
        this.world.rebuildDrawQueue();
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The properties array is not assigned here. When baseInfo[10] is -1, tileTable, passable and
     * behavior stay unassigned, so later direction and facing changes would fail.
     */
    public void setBaseArrays(short[] shorts, int[] ints) {
        this.priority = -1;
        this.attackTarget = -1;
        baseInfo = shorts;
        customData = ints;
        short animSetId = baseInfo[10];
        if (animSetId != (short) -1) {
            this.tileTable = (game.getLayerTiles(animSetId));
            this.passable = (game.getLayerFlags(animSetId));
            this.behavior = (game.getAiScriptManager().getScript(animSetId));
            this.updateFrameIndex();
        }

        this.state = 6;
    }

    /**
     * Tries to move vertically to {@code posY}; when blocked, snaps to a tile edge.
     *
     * @return true if the move was blocked.
     */
    @Override
    public final boolean tryMove(byte direction, boolean force) {
        boolean blocked = true;
        TileMap map = world.getTileMap();
        byte savedFlag = map.getFlag((byte) 4, baseInfo[7], baseInfo[8]);
        map.clearAttrB(baseInfo[7], baseInfo[8]);
        if (posY >= 0 && posY < map.getPixelHeight()) {
            // The value returned by canPass is used as the blocked result: true keeps the actor in
            // place and triggers the snap below.
            blocked = map.canPass(baseInfo[7], posY, direction, force);
            if (this instanceof PlayerActor && world.getSelected() != this &&
                    !MathUtil.pointInRect(baseInfo[7], posY,
                            TileMap.getCameraX(), TileMap.getCameraY(),
                            TileMap.getViewWidth(), TileMap.getViewHeight())) {
                blocked = true;
            }

            if (!blocked) {
                setPosition(baseInfo[7], posY);
            } else {
                int yOffset = 0;
                switch(state) {
                    case 1:
                        yOffset = 1;
                        break;
                    case 3:
                    case 4:
                    case 6:
                        yOffset = -1;
                }

                // Snaps by tile: with 16-pixel tiles and posY 37, state 1 gives (2 + 1) * 16 = 48,
                // then 1 + 16 + 48 = 65; states 3, 4 and 6 give -1 + 16 + 16 = 31; other states
                // give 48.
                int tileHeight = map.getTileHeight();
                int snappedY = (posY / tileHeight + yOffset) * tileHeight;
                posY = (short) (yOffset + tileHeight + snappedY);
                setPosition(baseInfo[7], posY);
            }
        }

        map.setAttrB(baseInfo[7], baseInfo[8], savedFlag);
        return blocked;
    }

    /**
     * HP changes without notification. A survivor gets the frame's hit tint immediately, with the
     * frame flags as delay, and the anchor X direction; otherwise the anchor Y direction applies.
     * A direction of -1, or one beyond tileTable, is ignored. Returns whether HP is still above
     * zero.
     */
    protected boolean applyHit(int attackPower, byte type, Frame k1, boolean critical) {
        boolean alive = false;
        int damage = this.scaleStat(attackPower, type, critical);
        this.setPropertyClamped(0, this.properties[0] - damage, false);
        if (this.properties[0] > 0) {
            byte onHitActor = k1.getAnchorX();
            this.setPendingSprite(k1.getHitTintColor(), k1.getFlags(), true);
            if (onHitActor != -1 && onHitActor < this.tileTable.length) {
                this.setDirection((short) onHitActor);
            }

            alive = true;
        } else {
            byte onDeath = k1.getAnchorY();
            if (onDeath != -1 && onDeath < this.tileTable.length) {
                this.setDirection((short) onDeath);
            }
        }

        return alive;
    }

    public final boolean isInArea(int i1, int j1, int k1, int l1) {
        return MathUtil.pointInRect(this.baseInfo[7], this.baseInfo[8], i1, j1, k1, l1);
    }

    /**
     * Only actors with status 8 and 16 are tested; the box is shifted into screen space in place,
     * so scratchRect is changed.
     */
    public final boolean overlapsRect(MouseState r1) {
        boolean onRect = false;
        if (this.hasStatus(8) && this.hasStatus(16)) {
            Rect2 rect = this.currentRect();
            rect.left = (int)(rect.left - TileMap.getCameraX());
            rect.top = (int)(rect.top - TileMap.getCameraY());
            onRect = rect.contains(r1.getX(), r1.getY());
        }

        return onRect;
    }

    /**
     * Compares the actor types in baseInfo[0].
     */
    public final boolean sameGroup(Actor actor) {
        return this.baseInfo[0] == actor.baseInfo[0];
    }

    /**
     * Uses the same eligibility tests as the candidate filter in isBlockedByActor before testing
     * the current rect against the given area.
     */
    public final boolean inRange(short id1, short id2, short i1, short j1) {
        return this.hasStatus(16) && this.hasStatus(1) && this.hasStatus(1024) &&
               this.baseInfo[2] != 0 && this.baseInfo[2] != 99 && this.baseInfo[2] < 100 &&
               this.currentRect().intersects(id1, id2, i1, j1);
    }

    /**
     * Generic numeric lookup by (category, slot index).
     * <p>
     * Categories:
     * <ul>
     *   <li><b>0</b> — shared slots. Slot &lt; 17 → raw {@code baseInfo[slot]}.
     *       Slot 17 → right edge of the collision box, 18 → its bottom edge,
     *       19 → value from {@link PlayerActor#getComboCount()}, 20/21 → screen X/Y.</li>
     *   <li><b>1</b> — numeric stats from {@code properties[]}.</li>
     *   <li><b>2</b> — custom data from {@code customData[]}.</li>
     * </ul>
     * Returns 0 for an unknown category or slot.
     */
    public final int getStat(int category, int slot) {
        // Example: box left 10 and width 20 gives 30 for slot 17. Slots 20 and 21 subtract the
        // camera position minus the pixel offset from the stored position; indexes outside an
        // array still throw.
        int result = 0;
        int temp;

        switch (category) {
            case 0:
                if (slot < 17) {
                    result = this.baseInfo[slot];
                } else {
                    switch (slot) {
                        case 17:
                            result = this.baseInfo[3] + this.baseInfo[5];
                            break;
                        case 18:
                            result = this.baseInfo[4] + this.baseInfo[6];
                            break;
                        case 19:
                            if (this instanceof PlayerActor) {
                                PlayerActor partyActor = (PlayerActor)this;
                                result = partyActor.getComboCount();
                            }
                            break;
                        case 20:
                            temp = TileMap.getCameraX() - TileMap.getPixelOffsetX();
                            result = this.baseInfo[7] - temp;
                            break;
                        case 21:
                            temp = TileMap.getCameraY() - TileMap.getPixelOffsetY();
                            result = this.baseInfo[8] - temp;
                    }
                }
                break;
            case 1:
                result = this.properties[slot];
                break;
            case 2:
                result = this.customData[slot];
        }

        return result;
    }

    @Override
    public final short getY() { return baseInfo[8]; }

    /**
     * Codes 0 to 3 set the facing directly, 4 picks a random facing from 0 to 3, 6 reverses the
     * current facing, and 5 or any other value leaves it alone.
     */
    public final void setAction(byte value) {
        switch (value) {
            case 0:
                setFacing((byte) 0);
                break;
            case 1:
                setFacing((byte) 1);
                break;
            case 2:
                setFacing((byte) 2);
                break;
            case 3:
                setFacing((byte) 3);
                break;
            case 4:
                setFacing((byte)(Math.random() * 4.0));
                break;
            case 5:
            default:
                break;
            case 6:
                setFacing(Directions.opposite((byte) baseInfo[14]));
        }

    }

    /**
     * The low 16 bits go into baseInfo[18] and the high bits into baseInfo[19]; for example,
     * 0x10010 sets 0x0010 and 0x0001. Only a call with exactly 2 sets state 0, not a mask that
     * contains bit 2.
     */
    public final void addStatusFlags(int flags) {
        baseInfo[18] |= flags & 0xFFFF;
        baseInfo[19] |= (flags >> 16) & 0xFFFF;
        if (flags == 2) {
            this.state = 0;
        }
    }

    public final void setSpeed(short i1) {
        this.stepDistance = i1;
    }

    public final void setPath(short pathId, short pathIndex) {
        // The path starts at index 0, so the first advancePath applies offset 1.
        this.path = game.getPathLoader().getSegments(pathId)[pathIndex];
        this.pathIndex = 0;
        this.pathEnded = false;
    }

    public boolean sameTeam(Actor actor) {
        return this.baseInfo[12] == actor.baseInfo[12];
    }

    @Override
    public final AnimationBundle getAnimation() {
        return this.game.getAnimation();
    }

    public final void setLayer(byte layer) {
        this.layer = layer;
    }

    /**
     * Extra effects happen only for exact values: 16 also clears tile occupancy, and 2 restores
     * state 6.
     */
    public final void clearStatusFlags(int flags) {
        baseInfo[18] &= ~(flags & 0xFFFF);
        baseInfo[19] &= ~((flags >> 16) & 0xFFFF);
        if (flags == 16) {
            clearTileOccupancy();
        } else if (flags == 2) {
            this.state = 6;
        }

    }

    /**
     * Directions whose passable entry is true are ignored; the frame index, and with it the
     * animation, restarts only when the direction changes.
     */
    public final void setDirection(short i1) {
        if (!this.passable[i1]) {
            this.previousDirection = i1;
            this.previousState = this.baseInfo[9];
            if (this.baseInfo[9] != i1) {
                this.baseInfo[9] = i1;
                this.updateFrameIndex();
            }
        }

    }

    public boolean canAttack(Actor actor) {
        return this.hasStatus(8) && this.hasStatus(16) && !this.hasStatus(4096) && !this.sameTeam(actor);
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────

    @Override
    public abstract Object clone();

    protected final Scene getGame() {
        return this.game;
    }

    public abstract void copyFrom(Actor actor);

    public final void setPriority(short priority) {
        this.priority = priority;
    }

    /** True if any of the given {@code flags} bits are set in {@code baseInfo[18..19]}. */
    public final boolean hasStatus(int flags) {
        int i1 = 0;
        i1 |= baseInfo[18] & 0xFFFF;
        // Masking the low half with 0xFFFF stops short sign extension, so bit 15 (for example
        // baseInfo[18] = -32768) is seen as 32768, not as a negative value that would also set the
        // high half.
        i1 |= (baseInfo[19] << 16) & ~0xFFFF;
        return (i1 & flags) != 0;
    }

    @Override
    public void dispose() {
        this.behavior = null;
        this.baseInfo = null;
        this.properties = null;
        this.animationSet = null;
        this.scratchRect = null;
        this.tileTable = null;
        this.customData = null;
        this.animator.release();
        this.animator = null;
        // Free each overlay effect
        if (this.effects != null) {
            for(int i1 = 0; i1 < this.effects.length; ++i1) {
                this.effects[i1].dispose();
            }

            this.effects = null;
        }

    }

    public void onPropertySet(int index) {
    }

    /**
     * Call after setBaseArrays, because the flag test reads baseInfo.
     */
    public final void initEffects() {
        if (this.hasStatus(64)) {
            this.effects = new NumberDisplay[10];

            for(int index = 0; index < 10; ++index) {
                this.effects[index] = new NumberDisplay();
            }

        }
    }

    @Override
    public final void onComplete() {
        // Adds flag 32768 to every other non-null actor in the world's sprite list.
        for (Actor actor : (ArrayList<Actor>) this.world.getSpriteList()) {
            if (actor != null && actor != this) {
                actor.addStatusFlags(32768);
            }
        }
    }

    public short getBaseInfo(int index) {
        return this.baseInfo[index];
    }

    public int getCustomData(int index) {
        return this.customData[index];
    }

    public int getProperty(int index) {
        // Returns -1 while no properties array has been assigned.
        return this.properties != null ? this.properties[index] : -1;
    }

    public final void ensureAnimSet() {
        if (this.animationSet == null) {
            this.loadAnimSet();
        }

    }

    public final void loadAnimSet() {
        this.animationSet = resolveAnimationSet(baseInfo[10]);
    }

    public final short getSpeed() {
        return this.stepDistance;
    }

    public final short getMoveDirection() {
        return this.baseInfo[16];
    }

    public final void resetStatus() {
        // The two flags are cleared separately because only an exact 16 also clears tile
        // occupancy.
        this.clearStatusFlags(16);
        this.clearStatusFlags(8);
    }

    public final short getHealthState() {
        return this.baseInfo[2];
    }

    public abstract byte[][] getMaskTable();

    /**
     * Each entry of the polyline is a relative offset added to the position. With four offsets,
     * successive calls apply offsets 1, 2 and 3 (the third sets pathEnded), then wrap back to 1.
     */
    public final void advancePath() {
        if (this.path != null) {
            this.pathEnded = false;
            short[] xs = this.path.getXs();
            short[] ys = this.path.getYs();
            ++this.pathIndex;
            if (this.pathIndex == xs.length - 1) {
                this.pathEnded = true;
            } else if (this.pathIndex == xs.length) {
                this.pathIndex = 1;
            } else if (this.pathIndex > xs.length) {
                return;
            }

            short prevX = this.baseInfo[7];
            this.posX = prevX;
            short prevY = this.baseInfo[8];
            this.posY = prevY;
            TileMap map = (world.getTileMap());
            byte flag3 = map.getFlag((byte) 4, prevX, prevY);
            map.clearAttrB(prevX, prevY);
            prevX = posX;
            posX = (short) ((int) (prevX + xs[pathIndex]));
            posY += ys[pathIndex];
            boolean blocked;
            // As in tryMove, the map's answer is taken as the blocked result. Health state 100 or
            // more skips tile tests: non-player actors are then limited to the map bounds, and
            // player actors are not limited at all.
            if (this.baseInfo[2] < (short) 100) {
                blocked = map.isWalkable(posX, posY, true);
            } else {
                blocked = false;
                if (!(this instanceof PlayerActor)) {
                    blocked = !MathUtil.pointInRect(posX, posY, 0, 0,
                            map.getPixelWidth(), map.getPixelHeight());
                }
            }

            if (this instanceof PlayerActor && world.getSelected() != this &&
                    !MathUtil.pointInRect(posX, posY,
                            TileMap.getCameraX(), TileMap.getCameraY(),
                            TileMap.getViewWidth(), TileMap.getViewHeight())) {
                blocked = true;
            }

            if (!blocked) {
                this.baseInfo[7] = posX;
                this.baseInfo[8] = posY;
            }

            // The occupancy flag is written back unless the health state is exactly 100.
            if (this.baseInfo[2] != 100) {
                map.setAttrB(this.baseInfo[7], this.baseInfo[8], flag3);
            }

        }
    }

    public final boolean isPathEnded() {
        return this.pathEnded;
    }

    /**
     * Picks a direction toward the target and steps once. Vertical-first goes down (1) while above
     * the target and decides by x once level, while x-first decides by x and then goes down; when
     * below the target the direction stays 0 (up). An overshoot snaps to the target through
     * moveTo: at x 100, target 120 and speed 8, the steps go 108, 116, 124, then snap to 120.
     */
    public final void updateMovement() {
        int direction = 0;
        if (this.verticalFirst) {
            if (this.baseInfo[8] < this.targetY) {
                direction = 1;
            } else if (this.baseInfo[8] <= this.targetY) {
                if (this.baseInfo[7] < this.targetX) {
                    direction = 3;
                } else if (this.baseInfo[7] > this.targetX) {
                    direction = 2;
                } else {
                    direction = 3;
                }
            }
        } else if (this.baseInfo[7] < this.targetX) {
            direction = 3;
        } else if (this.baseInfo[7] > this.targetX) {
            direction = 2;
        } else if (this.baseInfo[8] < this.targetY) {
            direction = 1;
        } else if (this.baseInfo[8] <= this.targetY) {
            direction = 3;
        }

        // The direction code is reused as an action code, so codes 0 to 3 also set the matching
        // facing.
        if (direction != this.baseInfo[14]) {
            this.setAction((byte) direction);
        }

        if (direction != this.baseInfo[16]) {
            this.baseInfo[16] = (short) direction;
        }

        if (!this.stepMove()) {
            ++this.stuckCounter;
        }

        // The overshoot test uses the working position, which stepMove has advanced even when the
        // step failed.
        switch(this.baseInfo[16]) {
            case 0:
                if (this.posY < this.targetY) {
                    this.moveTo(this.baseInfo[7], this.targetY);
                }
                break;
            case 1:
                if (this.posY > this.targetY) {
                    this.moveTo(this.baseInfo[7], this.targetY);
                }
                break;
            case 2:
                if (this.posX < this.targetX) {
                    this.moveTo(this.targetX, this.baseInfo[8]);
                }
                break;
            case 3:
                if (this.posX > this.targetX) {
                    this.moveTo(this.targetX, this.baseInfo[8]);
                }
        }

        // Reaching the target or four failed steps ends the move; the listener is called only
        // while flag 8192 is still set, so it fires once.
        if (this.stuckCounter >= 4 || this.baseInfo[7] == this.targetX && this.baseInfo[8] == this.targetY) {
            this.setDirection(this.moveEndDirection);
            this.setAction(this.moveEndFacing);
            if (this.hasStatus(8192)) {
                this.clearStatusFlags(8192);
                if (this.moveCallback != null) {
                    this.moveCallback.onFinish();
                }
            }
        }

    }

    /**
     * Polled each tick while a delayed action is pending. Once {@link #delayTicks}
     * have run out, counts down {@link #repeatCount} animation events of the kind
     * chosen by {@link #actionType}:
     * <ul>
     *   <li><b>0</b>: the animation finished; on the last repeat the saved direction
     *       and {@link #actionEndFacing} are restored.</li>
     *   <li><b>1</b>: the animation reached its last frame.</li>
     * </ul>
     * On the last repeat, status flag 8192 is cleared and the finish listener is notified.
     */
    public final void tickAction() {
        // Example: repeatCount 2 with actionType 0 counts one finished animation down to 1; the
        // next one clears 8192, restores direction and facing, notifies the listener and leaves 0,
        // after which later ticks do nothing.
        if (this.delayTicks > 0) {
            --this.delayTicks;
        } else if (this.repeatCount != 0) {
            switch(this.actionType) {
                case 0:
                    if (this.animator.isFinished()) {
                        if (this.repeatCount == 1) {
                            this.clearStatusFlags(8192);
                            this.setDirection(this.savedDirection);
                            this.setAction(this.actionEndFacing);
                            this.finishListener.onFinish();
                        }

                        --this.repeatCount;
                    }
                    break;
                case 1:
                    if (this.animator.isOnLastFrame()) {
                        if (this.repeatCount == 1) {
                            this.clearStatusFlags(8192);
                            this.finishListener.onFinish();
                        }

                        --this.repeatCount;
                    }
            }
        }

    }

    public final short getFacing() {
        return this.baseInfo[14];
    }

    /**
     * Index 2 is stored raw. Indexes 7 and 8 clamp to 0 up to the full map size inclusive and
     * clear occupancy first. Index 9 passes through setDirection within tileTable, and 14 uses the
     * setAction codes without restarting the animation. Index 15 sets both speed and slot, 16
     * accepts 0 to 3, 20 and 21 place the actor relative to the camera, and other indexes are
     * ignored.
     */
    public void setBaseInfo(int index, short value) {
        switch (index) {
            case 2:
                this.baseInfo[index] = value;
                break;
            case 7: {
                TileMap map = this.world.getTileMap();
                if (value < 0) {
                    value = 0;
                } else if (value > map.getPixelWidth()) {
                    value = (short) map.getPixelWidth();
                }

                map.clearAttrB(this.baseInfo[7], this.baseInfo[8]);
                this.baseInfo[index] = value;
                break;
            }
            case 8: {
                TileMap map = this.world.getTileMap();
                short clamped = value >= 0 ? (value > map.getPixelHeight() ? (short) map.getPixelHeight() : value) : 0;
                map.clearAttrB(this.baseInfo[7], this.baseInfo[8]);
                this.baseInfo[index] = clamped;
                break;
            }
            case 9:
                if (value >= 0 && value < this.tileTable.length) {
                    this.setDirection(value);
                }
                break;
            case 14:
                if (value >= 0 && value <= 6) {
                    byte facing = (byte) value;
                    switch (facing) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            this.setFacingDirect(facing);
                            break;
                        case 4:
                            this.setFacingDirect((byte) (Math.random() * 4.0));
                            break;
                        case 6:
                            this.setFacingDirect(Directions.opposite((byte) this.baseInfo[14]));
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 15:
                this.stepDistance = value;
                this.baseInfo[15] = value;
                break;
            case 16:
                if (value >= 0 && value < 4) {
                    this.setMoveMode((byte) value);
                }
                break;
            case 20:
                this.world.getTileMap().clearAttrB(this.baseInfo[7], this.baseInfo[8]);
                this.setPosition((short) (TileMap.getCameraX() + value), this.baseInfo[8]);
                break;
            case 21:
                this.world.getTileMap().clearAttrB(this.baseInfo[7], this.baseInfo[8]);
                this.setPosition(this.baseInfo[7], (short) (TileMap.getCameraY() + value));
                break;
            default:
                break;
        }
    }

    public void setCustomData(int index, int value) {
        this.customData[index] = value;
    }

    public void setProperty(int index, int value) {
        this.setPropertyClamped(index, value, false);
    }

    public final short getDirection() {
        return this.baseInfo[9];
    }

    @Override
    public String toString() {
        // Labels the actor by baseInfo[1].
        return "actor[" + (int) this.baseInfo[1] + "]";
    }

    public final short getAnimSetId() {
        return this.baseInfo[10];
    }

    /** Class id of the actor ({@code baseInfo[0]}, see ViewFactory). */
    public final byte getType() {
        return (byte) this.baseInfo[0];
    }

    public final byte getPendingDelay() {
        return this.pendingDelay;
    }

    public final void stopAnimation() {
        this.animator.reset();
    }

    /**
     * Runs the AI rule set on this actor if one was loaded; the return value is always 0.
     */
    public byte notifyBehavior() {
        if (this.behavior != null) {
            this.behavior.execute(this);
        }

        return 0;
    }

    /**
     * Is the actor within the camera viewport plus a margin of up to four tiles
     * (at most 64 pixels) on each side?
     */
    public final boolean isInView() {
        TileMap map = this.world.getTileMap();
        int i1 = TileMap.getCameraX() - TileMap.getPixelOffsetX();
        int j1 = TileMap.getCameraY() - TileMap.getPixelOffsetY();
        int k1;
        // The margin is four tiles for tiles narrower than 32 pixels, else 64: 16-pixel tiles give
        // 64, 8 give 32, and 31 give 124.
        if (map.getTileWidth() < 32) {
            k1 = (int)(map.getTileWidth() << 2);
        } else {
            k1 = 64;
        }

        int l1;
        if (map.getTileHeight() < 32) {
            l1 = (int)(map.getTileHeight() << 2);
        } else {
            l1 = 64;
        }

        // Tests the position relative to the camera minus the pixel offset against the view
        // widened by the margin on every side.
        return MathUtil.pointInRect(this.baseInfo[7] - i1, this.baseInfo[8] - j1, -k1, -l1, (k1 << 1) + TileMap.getViewWidth(), (l1 << 1) + TileMap.getViewHeight());
    }

    /**
     * Advances the actor's own animator once, with the frame side effects of applyAnimationFrame,
     * for the sequence at baseInfo[11].
     */
    public final void updateAnimation() {
        short sequenceIndex = this.baseInfo[11];
        this.applyAnimationFrame(this.animator, sequenceIndex);
    }

    public final boolean isAnimFinished() {
        return this.animator.isFinished();
    }

}
