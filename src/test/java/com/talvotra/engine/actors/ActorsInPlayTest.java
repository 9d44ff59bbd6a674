package com.talvotra.engine.actors;

import static com.talvotra.GameTestSupport.field;
import static com.talvotra.GameTestSupport.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talvotra.GameTestSupport;
import com.talvotra.app.entry.Launcher;
import com.talvotra.engine.actor.ActionActor;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.FixedActor;
import com.talvotra.engine.actor.Inventory;
import com.talvotra.engine.actor.PassiveActor;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.actor.SolidActor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.bridge.PanScene;
import com.talvotra.engine.event.condition.ItemCondition;
import com.talvotra.engine.gamedata.EffectEntry;
import com.talvotra.engine.gamedata.EventEntry;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.particle.Particle;
import com.talvotra.engine.particle.ParticleManager;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.ui.Form;
import com.talvotra.geometry.Rect2;
import com.talvotra.platform.render.RenderTarget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Actors in play on a small stage the test writes: the game starts as the launcher
 * does, ui.js starts a new game on stage 0, and the frames run the stage.
 */
@RunWith(RobolectricTestRunner.class)
public class ActorsInPlayTest {
	private static final int IDLE = 0, ATTACK = 1;
	private static final int ACTIVE = 8, VISIBLE = 16, NUMBERS = 64, ALWAYS = 4, BLOCKS = 1, COLLIDES = 1024, TURNS = 256;

	private File assets;
	private Launcher game;
	private final StringBuilder log = new StringBuilder();
	private int touchX, touchY;

	@After
	public void shippedAssets() {
		System.clearProperty("game.assets");
	}

	@Test
	public void theStageStepsItsActorsInOrderAndDrawsThemSortedThroughTheCamera() throws Exception {
		writeAssets();
		for (int def = 0; def < 8; def++) ai(def, rule(0, 0, nodes(), nodes(callScript(1))));
		stage(actor(0, 0, 900, 300, 0, ACTIVE | VISIBLE),
				actor(1, 1, 930, 290, 1, ACTIVE | VISIBLE),
				layer(actor(2, 2, 960, 350, 2, ACTIVE | VISIBLE), 0),
				actor(6, 3, 870, 300, 3, ACTIVE | VISIBLE),
				actor(7, 4, 880, 310, 4, ACTIVE | VISIBLE),
				actor(1, 5, 100, 300, 5, ACTIVE | VISIBLE),
				actor(1, 6, 100, 320, 6, ACTIVE | ALWAYS));
		start();
		SpriteManager stage = SpriteManager.getFocusSprite().getMap();

		// the stage file's class ids made these actors (ViewFactory)
		Class<?>[] classes = { PlayerActor.class, ActionActor.class, PassiveActor.class, SolidActor.class, FixedActor.class,
				ActionActor.class, ActionActor.class };
		for (int i = 0; i < classes.length; i++) assertEquals(classes[i], stage.getSprite(i).getClass());

		// each frame the actors in view (or always updated) run their AI in stage order; the fixed actor only tries its trigger
		clearLog();
		frames(100);
		String steps = log();
		assertTrue(steps, steps.matches("(ai 0;ai 1;ai 2;ai 3;ai 6;?)+"));

		// the camera centres the hero (900,300) on the 800x480 view of the 1600x640 map
		assertEquals(500, TileMap.getCameraX());
		assertEquals(60, TileMap.getCameraY());
		// drawn by layer, then y, then x; hidden, fixed and inactive actors are not drawn; a cell sits at (-8,-16)
		List<String> drawn = draw(stage);
		// the action actor's HP bar (20x3, 24 above it) is drawn after it
		assertEquals(Arrays.asList("image 452,274", "image 422,214", "fillRect 420,206,20,3", "drawRect 420,206,20,3", "image 362,224",
				"image 392,224"), drawn);

		// a camera flight to a point at speed 0 (so the default 5) travels toward it
		PanScene flight = (PanScene) EngineFacade.getInstance().getScene(3);
		flight.setTarget(1300, 300, 0);
		EngineFacade.getInstance().setScene(3);
		frames(100);
		assertTrue("camera " + TileMap.getCameraX(), TileMap.getCameraX() > 500);
	}

	@Test
	public void aiRulesTestTheirConditionsAndRunTheirTerminals() throws Exception {
		writeAssets();
		path(new int[] { 0, 0, 4, 0, 4, 0, 0, 4 });
		// hero: right held moves right; left or up held turns it left; a rule of an unknown logic (2) never runs
		ai(0, rule(0, 0, nodes(key(2, 3)), nodes(turn(3))),
				rule(0, 1, nodes(key(2, 2), key(2, 0)), nodes(node(7, o -> o.writeByte(2)))),
				rule(0, 2, nodes(key(2, 3)), nodes(callScript(1))));
		// walker: sets its path once (and stops the rules there), follows it to its end, then counts hero speed + 1
		ai(1, rule(2, 0, nodes(custom(1, 1, 0, 0)), nodes(node(15, o -> {
			o.writeShort(1);
			o.writeByte(0);
			o.writeShort(0);
			o.writeShort(0);
		}), setCustom(1, 1, 1))),
				rule(0, 0, nodes(node(13, o -> {
					o.writeShort(1);
					o.writeBoolean(false);
				})), nodes(node(16, o -> o.writeShort(1)))),
				rule(1, 0, nodes(), nodes(node(10, o -> {
					o.writeShort(1);
					o.writeByte(2);
					o.writeShort(2);
					o.writeByte(0);
					o.writeShort(0);
					o.writeByte(0);
					o.writeShort(15);
					o.writeByte(0);
					o.writeInt(1);
				}))));
		// dragged with the touch
		ai(2, rule(0, 0, nodes(), nodes(node(19, o -> o.writeShort(2)))));
		// a touch on it opens dialog 7 and calls JS, once
		ai(3, rule(0, 0, nodes(node(18, o -> {
			o.writeShort(3);
			o.writeBoolean(true);
		}), custom(3, 1, 0, 0)), nodes(setCustom(3, 1, 1), node(20, o -> {
			o.writeByte(0);
			o.writeShort(7);
		}), callScript(4))));
		Files.copy(new File(assets, "ui/main.u").toPath(), new File(assets, "ui/7.u").toPath());
		stage(actor(0, 0, 400, 300, 0, ACTIVE | VISIBLE),
				actor(1, 1, 300, 200, 1, ACTIVE | VISIBLE),
				speed(actor(2, 2, 500, 300, 2, ACTIVE | VISIBLE), 8),
				actor(1, 3, 600, 300, 3, ACTIVE | VISIBLE));
		start();
		PlayerActor hero = SpriteManager.getFocusSprite();
		SpriteManager stage = hero.getMap();
		Actor walker = stage.getSprite(1), dragged = stage.getSprite(2);

		// the walker followed its path (+4,0 +4,0 +0,+4) to the end, then added the hero's speed + 1 each frame
		assertEquals(308, walker.getX());
		assertEquals(204, walker.getY());
		int counted = walker.customData[2];
		assertTrue(counted > 0 && counted % 5 == 0);

		// drag: the actor follows the touch, in steps of its speed, and lands on the point it is dragged to
		int camX = TileMap.getCameraX(), camY = TileMap.getCameraY();
		touch(MotionEvent.ACTION_DOWN, 500, 100);
		frames(50);
		assertTrue(dragged.getY() < 300 && dragged.getY() > 100 + camY);
		touch(MotionEvent.ACTION_MOVE, 300, 150);
		frames(600);
		assertEquals(touchX + camX, dragged.getX());
		assertEquals(touchY + camY, dragged.getY());
		touch(MotionEvent.ACTION_UP, 300, 150);

		// keys: right held moves the hero by its speed each frame; left turns it
		key(KeyEvent.KEYCODE_DPAD_RIGHT, true);
		frames(100);
		key(KeyEvent.KEYCODE_DPAD_RIGHT, false);
		frames(50);
		int x = hero.getX();
		assertTrue(x > 400 && x % 4 == 0);
		frames(50);
		assertEquals(x, hero.getX());
		assertEquals(1, hero.getFacing());
		assertFalse(log().contains("ai 0"));
		key(KeyEvent.KEYCODE_DPAD_LEFT, true);
		frames(50);
		key(KeyEvent.KEYCODE_DPAD_LEFT, false);
		assertEquals(2, hero.getFacing());
		assertEquals(x, hero.getX());

		// a touch on actor 3 opens its dialog and calls JS with the actor
		Actor touched = stage.getSprite(3);
		clearLog();
		touch(MotionEvent.ACTION_DOWN, touched.getX() - TileMap.getCameraX(), touched.getY() - 8 - TileMap.getCameraY());
		frames(50);
		touch(MotionEvent.ACTION_UP, touched.getX() - TileMap.getCameraX(), touched.getY() - 8 - TileMap.getCameraY());
		assertTrue(log(), log.toString().contains("touched 3"));
		Form dialog = (Form) field(EngineFacade.getInstance().getUIAddin(), "currentDialog");
		assertEquals("main", dialog.title);

		// an actor above the map's layers (100) keeps to the map on its path (+4,0 at the right edge)
		walker.baseInfo[2] = 100;
		walker.setPosition((short) 1598, (short) 204);
		walker.setPath((short) 0, (short) 0);
		walker.advancePath();
		assertEquals(1598, walker.getX());
	}

	@Test
	public void actorsMoveAndCollideOnTheTileMapAndFollowScriptedMovesAndJumps() throws Exception {
		writeAssets();
		// a wall at column 30 (x 480..495); a level-2 platform on row 25 (y 400..415) from column 40 on
		int[] attr = new int[100 * 40];
		for (int r = 0; r < 40; r++)
			for (int c = 0; c < 100; c++) attr[r * 100 + c] = c == 30 ? 1 : r == 25 && c >= 40 ? 2 : 0;
		map(attr);
		ai(0, rule(0, 0, nodes(key(2, 3)), nodes(turn(3))), rule(0, 0, nodes(hitType(0, 1)), nodes(callScript(2))));
		ai(2, rule(0, 0, nodes(), nodes(turn(1))), rule(0, 0, nodes(hitType(2, 2)), nodes(callScript(3))));
		ai(3, rule(0, 0, nodes(), nodes(turn(0))), rule(0, 0, nodes(hitType(3, 1)), nodes(callScript(2))));
		ai(1);
		ai(6);
		ai(4, rule(0, 0, nodes(key(0, 0)), nodes(node(23, o -> {
			o.writeBoolean(false);
			o.writeInt(6);
		}))));
		// the mover gets its speed from its AI; the fixed actor's trigger moves it to (140,340) while it is elsewhere
		ai(5, rule(0, 0, nodes(), nodes(node(2, o -> {
			o.writeShort(5);
			o.writeByte(15);
			o.writeByte(1);
			o.writeShort(4);
			o.writeShort(0);
		}))));
		// trigger group 0: one node (all conditions, type 0, check 4 "always"); condition 3: sprite 5's baseInfo[7] != 140;
		// conduct 0 (scene 2): sprite 5 to (140,340), facing 3 at the start, 1 at the end, state 0, straight first
		bin("scene/script/0.script", o -> {
			o.writeShort(1);
			o.writeShort(1);
			o.writeByte(0);
			o.writeByte(0);
			o.writeByte(4);
			o.writeShort(1);
			o.writeShort(3);
			o.writeShort(5);
			o.writeByte(7);
			o.writeByte(1);
			o.writeShort(140);
			o.writeShort(1);
			o.writeShort(0);
			o.writeShort(1);
			o.writeShort(5);
			o.writeShort(140);
			o.writeShort(340);
			o.writeByte(3);
			o.writeByte(1);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			o.writeBoolean(false);
		});
		short[] fixed = actor(7, 6, 600, 100, 6, ACTIVE);
		fixed[17] = 0;
		stage(actor(0, 0, 400, 300, 0, ACTIVE | VISIBLE),
				actor(1, 1, 300, 200, 1, ACTIVE | VISIBLE | BLOCKS | COLLIDES),
				actor(2, 2, 300, 100, 2, ACTIVE | VISIBLE),
				actor(2, 3, 200, 10, 3, ACTIVE | VISIBLE),
				actor(2, 4, 700, 399, 4, ACTIVE | VISIBLE),
				actor(2, 5, 100, 300, 5, ACTIVE | VISIBLE),
				fixed);
		start();
		PlayerActor hero = SpriteManager.getFocusSprite();
		SpriteManager stage = hero.getMap();

		frames(1000);
		// the scripted move took the mover right, then down, to its target; facing 3 on the way, 1 at the end
		Actor mover = stage.getSprite(5);
		assertEquals(140, mover.getX());
		assertEquals(340, mover.getY());
		assertEquals(1, mover.getFacing());
		assertTrue(EngineFacade.getInstance().isFirstScene());

		// the walker stops above the tile the blocking actor stands on; the climber at the top of the map
		assertEquals(188, stage.getSprite(2).getY());
		assertEquals(2, stage.getSprite(3).getY());
		// a step refused at the map's edge leaves the climber's mark on its tile
		TileMap map = stage.getTileMap();
		Actor climber = stage.getSprite(3);
		assertEquals(2, map.getFlag((byte) 4, climber.getX(), climber.getY()));
		climber.stepMove();
		assertEquals(2, map.getFlag((byte) 4, climber.getX(), climber.getY()));
		String seen = log();
		assertTrue(seen, seen.contains("bumped 2;") && seen.contains("blocked 3;") && !seen.contains("blocked 0;"));

		// the hero walks right to the wall, and the camera follows it
		key(KeyEvent.KEYCODE_DPAD_RIGHT, true);
		frames(600);
		key(KeyEvent.KEYCODE_DPAD_RIGHT, false);
		assertEquals(476, hero.getX());
		assertEquals(76, TileMap.getCameraX());
		assertTrue(log().contains("blocked 0;"));
		// in a camera region from x 16, the camera still centres on the hero
		Rect2 region = new Rect2();
		region.left = 16;
		region.width = 1584;
		region.height = 640;
		stage.setCamera(region);
		stage.updateSelection();
		assertEquals(76, TileMap.getCameraX());
		stage.setCamera(null);

		// with the stage's auto movement on, the jumper stands on its level-2 platform, jumps on "up" and lands there again
		stage.setMovement(true, (short) 100, (byte) 1, (byte) 2);
		Actor jumper = stage.getSprite(4);
		frames(100);
		assertEquals(399, jumper.getY());
		key(KeyEvent.KEYCODE_DPAD_UP, true);
		int top = 399;
		for (int i = 0; i < 60; i++) {
			frames(20);
			top = Math.min(top, jumper.getY());
			if (i == 3) key(KeyEvent.KEYCODE_DPAD_UP, false);
		}
		assertTrue("top " + top, top <= 399 - 10);
		assertEquals(399, jumper.getY());
		assertEquals(6, jumper.getState());
		// a jump that would leave the map at the top leaves the jumper's mark on its tile
		jumper.start(1000);
		jumper.update(map, 0, (byte) 1, (byte) 0);
		assertEquals(2, map.getFlag((byte) 4, jumper.getX(), jumper.getY()));
	}

	@Test
	public void attacksHitThroughTheirFrameBoxesAndShowDamageComboAndHpBar() throws Exception {
		writeAssets();
		ai(0, rule(0, 0, nodes(key(0, 3)), nodes(node(7, o -> o.writeByte(3)))),
				rule(0, 0, nodes(key(0, 4)), nodes(state(ATTACK), node(6, o -> {
					o.writeByte(0);
					o.writeShort(0);
					o.writeByte(0);
					o.writeShort(0);
				}))),
				rule(0, 0, nodes(node(6, o -> {
					o.writeShort(0);
					o.writeBoolean(true);
				})), nodes(state(IDLE))));
		ai(1);
		stage(facing(actor(0, 0, 400, 300, 0, ACTIVE | VISIBLE | NUMBERS), 2),
				actor(1, 1, 420, 300, 1, ACTIVE | VISIBLE | NUMBERS | TURNS));
		bin("scene/gamedata/0.a", o -> digits(o, 12)); // with a prefix frame (the last sequence)
		start();
		PlayerActor hero = SpriteManager.getFocusSprite();
		Actor enemy = hero.getMap().getSprite(1);
		assertEquals(50, enemy.properties[0]);

		// a loss of 5 HP shows its digit, 123456789 gold its nine, each centred after the prefix frame
		hero.setPropertyClamped(0, 95, true);
		hero.setPropertyClamped(16, 123456789, true);
		assertEquals(Arrays.asList(-5, 123456789), numbers(hero));
		assertEquals(2 + 2 + 10, draw(hero.getMap()).stream().filter(d -> d.startsWith("image")).count());

		// facing left the attack box (-32..-8) misses the enemy on the right
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(50, enemy.properties[0]);
		assertEquals(0, hero.getComboCount());

		// facing right (3, mirrored) it is 8..32 and hits: 20 damage (attack 20 x 100%), shown on the enemy; the enemy
		// turns to the attacker and is knocked back 4 away from it; its HP bar shrinks
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(3, hero.getFacing());
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(30, enemy.properties[0]);
		assertEquals(Arrays.asList(20), numbers(enemy));
		assertEquals(2, enemy.getFacing());
		assertEquals(424, enemy.getX());
		assertTrue(draw(hero.getMap()).contains("fillRect " + (424 - TileMap.getCameraX() - 10) + "," + (300 - TileMap.getCameraY() - 24) + ",12,3"));
		assertEquals(1, hero.getComboCount());

		// the second hit in the combo time shows the combo count on the hero; the third kills, and the bar is gone
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(10, enemy.properties[0]);
		assertEquals(2, hero.getComboCount());
		assertEquals(Arrays.asList(2), numbers(hero));
		press(KeyEvent.KEYCODE_ENTER);
		assertEquals(0, enemy.properties[0]);
		assertEquals(3, hero.getComboCount());
		assertFalse(draw(hero.getMap()).toString().contains("Rect"));
		// no hit within the combo time (30 frames) ends the combo
		frames(800);
		assertEquals(0, hero.getComboCount());
	}

	@Test
	public void projectilesHitActorsAndRunTheirHitAndEndTriggers() throws Exception {
		writeAssets();
		// effect 0: a shot to the right (attack 7, +5 to property 16 on a hit) that sparks (effect 2) where it hits;
		// effect 1: a shot down that lives 10 frames and sparks where it ends; effect 2: a spark that stays put
		bin("scene/particle/particle.bin", o -> {
			o.writeInt(1);
			o.writeShort(3);
			emitter(o, 0, 6, 0, 7, 60, 1, 2, -1);
			emitter(o, 0, 6, 90, 7, 10, 2, -1, 2);
			emitter(o, 1, 0, 0, 0, 5, 3, -1, -1);
		});
		ai(0, rule(0, 0, nodes(key(0, 4)), nodes(shoot(0))), rule(0, 0, nodes(key(0, 1)), nodes(shoot(1))));
		ai(1);
		stage(actor(0, 0, 400, 300, 0, ACTIVE | VISIBLE), actor(1, 1, 460, 300, 1, ACTIVE | VISIBLE));
		start();
		PlayerActor hero = SpriteManager.getFocusSprite();
		Actor enemy = hero.getMap().getSprite(1);
		List particles = ((ParticleManager) EngineFacade.getInstance().getModule(9)).getParticles();

		// the shot leaves the centre of the hero's box (400,292), flies 6 a frame and hits the enemy's hurt box at x 448
		press(KeyEvent.KEYCODE_ENTER);
		frames(300);
		assertEquals(43, enemy.properties[0]);
		assertEquals(5, enemy.properties[16]);
		assertEquals(Arrays.asList("448,292"), particles(particles, 3));
		assertTrue(particles(particles, 1).isEmpty());

		// the shot down ends at age 10, at (400,292+60), where its end trigger sparks
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		frames(400);
		assertTrue(particles(particles, 3).contains("400,352"));
		assertEquals(43, enemy.properties[0]);
	}

	@Test
	public void theHeroGrowsByItsLevelCurveAndKeepsItemsAndEquipmentFromJs() throws Exception {
		writeAssets();
		ai(0);
		stage(actor(0, 0, 400, 300, 0, ACTIVE | VISIBLE));
		start();
		PlayerActor hero = SpriteManager.getFocusSprite();
		// level 1 of growth table 0: max HP 100 a level, attack 20, 100 experience a level
		assertEquals(1, hero.properties[13]);
		assertEquals(100, hero.properties[1]);
		assertEquals(100, hero.properties[0]);
		assertEquals(20, hero.properties[5]);

		// 250 experience from JS: two levels up, 50 left; HP refilled to the new maximum; JS hears of each change
		clearLog();
		js("grow", 250);
		assertEquals(3, hero.properties[13]);
		assertEquals(50, hero.properties[14]);
		assertEquals(300, hero.properties[1]);
		assertEquals(300, hero.properties[0]);
		String notes = log();
		assertTrue(notes, notes.startsWith("notify 1 14;notify 1 13;notify 1 1;notify 1 0;notify 1 13;"));
		// the curve stops at the top level (5)
		js("grow", 10000);
		assertEquals(5, hero.properties[13]);
		assertEquals(500, hero.properties[1]);

		// items: its level is the count held, one of two used leaves one, gone when used up; the item condition sees it
		EffectEntry potion = (EffectEntry) EngineFacade.getInstance().getGameDataAddin().getList6()[0];
		assertFalse(hero.hasEffect(potion));
		assertEquals(Boolean.TRUE, js("item", 0, 1));
		assertTrue(hero.hasEffect(potion));
		js("item", 0, 1);
		assertEquals(2, potion.getLevel());
		js("item", 0, -1);
		assertEquals(1, potion.getLevel());
		ItemCondition holds = new ItemCondition();
		holds.load(new DataInputStream(new ByteArrayInputStream(bytes(o -> {
			o.writeShort(0);
			o.writeByte(0);
			o.writeShort(1);
		}))));
		assertTrue(holds.check(hero));
		js("item", 0, -1);
		assertFalse(hero.hasEffect(potion));
		assertFalse(holds.check(hero));

		// equipment takes the next slot number in its id and is removed by that id
		Map equipment = (Map) field(Inventory.getInstance(), "equipment");
		int slot = Inventory.getInstance().nextSlot;
		js("equip", 0, 1);
		EventEntry sword = (EventEntry) EngineFacade.getInstance().getGameDataAddin().getList5()[0];
		assertEquals(1 << 16 | slot, sword.getId());
		assertEquals(sword, equipment.get(sword.getId()));
		js("equip", 0, -1);
		assertFalse(equipment.containsValue(sword));
	}

	// ---- running the game ----

	private void start() throws Exception {
		game = GameTestSupport.start().get();
		for (int i = 0; i < 100 && !log().contains("loaded 0"); i++) frames(50);
		assertTrue(log.toString(), log.toString().contains("loaded 0"));
		frames(100);
	}

	/** what JS logged so far */
	private String log() throws Exception {
		log.append(js("take"));
		return log.toString();
	}

	private Object js(String fn, Object... args) throws Exception {
		return EngineFacade.getInstance().getJsBridge().callFunction(fn, args);
	}

	/** a key pressed for a few frames, then released */
	private void press(int code) {
		key(code, true);
		frames(60);
		key(code, false);
		frames(60);
	}

	/** the numbers an actor shows */
	private static List<Integer> numbers(Actor actor) {
		List<Integer> shown = new ArrayList<>();
		for (Object n : (Object[]) field(actor, "effects")) {
			int v = (Integer) field(n, "value");
			if (v != Integer.MAX_VALUE) shown.add(v);
		}
		return shown;
	}

	/** where the particles of a layer are: the shots (layer 1) while alive, the sparks also after */
	private static List<String> particles(List particles, int layer) {
		List<String> at = new ArrayList<>();
		for (Object o : particles) {
			Particle p = (Particle) o;
			if (p.getLayer() == layer && (layer != 1 || p.isAlive())) at.add(p.getX() + "," + p.getY());
		}
		return at;
	}

	private void clearLog() throws Exception {
		log();
		log.setLength(0);
	}

	/** touches the game view at a design point; touchX/Y: the point the engine gets back from the screen pixels */
	private void touch(int action, int x, int y) {
		int w = game.getResources().getDisplayMetrics().widthPixels, h = game.getResources().getDisplayMetrics().heightPixels;
		GameTestSupport.touch(game, action, x * w / 800, y * h / 480);
		touchX = x * w / 800 * 800 / w;
		touchY = y * h / 480 * 480 / h;
	}

	private void key(int code, boolean down) {
		GameTestSupport.gameView(game).dispatchKeyEvent(new KeyEvent(down ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, code));
	}

	/** draws the stage on a target that notes the pictures and rectangles */
	private static List<String> draw(SpriteManager stage) {
		final List<String> calls = new ArrayList<>();
		RenderTarget target = (RenderTarget) Proxy.newProxyInstance(RenderTarget.class.getClassLoader(), new Class[] { RenderTarget.class },
				(p, m, a) -> {
					if (m.getName().equals("drawImage")) calls.add("image " + a[1] + "," + a[2]);
					else if (m.getName().endsWith("Rect")) calls.add(m.getName() + " " + a[0] + "," + a[1] + "," + a[2] + "," + a[3]);
					return m.getReturnType() == int.class ? 0 : null;
				});
		stage.draw(target);
		return calls;
	}

	// ---- the stage files ----

	private void writeAssets() throws IOException {
		assets = GameTestSupport.assets();
		text("ui/ui.js", String.join("\n",
				"var log = [];",
				"var game;",
				"function hs_main(engine) {",
				"  game = engine;",
				"  engine.setJsGameLoadEventHandler('onProgress', 'onLoaded', 'onFailed');",
				"  engine.setJsNotifyUpdateUIEventHandler('onNotify');",
				"  engine.newGameLoad(0);",
				"}",
				"function onProgress(v) {}",
				"function onLoaded(kind, hero) { game.showGameEngineForm(); log.push('loaded ' + kind); }",
				"function onFailed() { log.push('failed'); }",
				"function onNotify(actor, type, index) { log.push('notify ' + type + ' ' + index); }",
				"function called(what, actor) { log.push(what + ' ' + actor.getBaseInfo(1)); }",
				"function grow(exp) { game.getCurHero().setProperty(14, exp); }",
				"function item(id, n) { return game.getCurHero().changeItem(id, n); }",
				"function equip(id, n) { return game.getCurHero().changeEquipment(id, n); }",
				"function main_onLoad(form, event) {}",
				"function take() { var s = log.length ? log.join(';') + ';' : ''; log = []; return s; }"));
		text("characters/text.txt", "Start\ncalled,ai,this\ncalled,blocked,this\ncalled,bumped,this\ncalled,touched,this\n");
		// 1 shared hero, start stage 0, view mode 0, depth 1, tile 16; 8 definitions of 2 states (idle, attack) by facing
		bin("scene/scene.bin", o -> {
			o.writeByte(1);
			o.writeShort(0);
			o.writeByte(0);
			o.writeByte(1);
			o.writeShort(16);
			o.writeShort(8);
			for (int d = 0; d < 8; d++) {
				o.writeShort(2);
				for (int s = 0; s < 2; s++) {
					o.writeBoolean(false);
					o.writeByte(4);
					for (int f = 0; f < 4; f++) o.writeShort(s);
				}
			}
		});
		map(new int[100 * 40]);
		bin("scene/script/0.script", o -> o.writeShort(0));
		// the scene pack: one sheet (0.m, picture 1.png) and 8 actor animations
		pack("animation/", 8);
		for (int a = 0; a < 8; a++) bin("animation/" + a + ".a", ActorsInPlayTest::actorAnimation);
		// the game data pack: animation 0 shows damage/heal numbers, 3 the combo count
		pack("scene/gamedata/", 4);
		bin("scene/gamedata/0.a", o -> digits(o, 10));
		bin("scene/gamedata/3.a", o -> digits(o, 10));
		gamedata();
	}

	private void pack(String dir, int animations) throws IOException {
		bin(dir + "animation.bin", o -> {
			o.writeShort(1);
			o.writeShort(0);
			o.writeShort(animations);
		});
		bin(dir + "0.m", o -> {
			o.writeShort(1);
			o.writeInt(1);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(16);
			o.writeShort(16);
		});
		Files.write(new File(assets, dir + "1.png").toPath(), png(16, 16));
	}

	/** map 0: 100 x 40 tiles of 16 pixels without art; attr = the walk attribute of each tile (0 free, 1 wall, 2.. levels) */
	private void map(int[] attr) throws IOException {
		bin("map/0.map", o -> {
			o.writeShort(16);
			o.writeShort(16);
			o.writeShort(100);
			o.writeShort(40);
			o.writeInt(3);
			o.writeShort(-1);
			o.writeShort(0);
			o.writeShort(0);
			for (int i = 0; i < attr.length; i++) o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			for (int a : attr) o.writeByte(a);
		});
	}

	/** path 0 with one polyline of (x, y) points */
	private void path(int[] points) throws IOException {
		bin("scene/path/path.bin", o -> {
			o.writeInt(1);
			o.writeInt(1);
			o.writeInt(points.length / 2);
			for (int p : points) o.writeShort(p);
		});
	}

	/** actor baseInfo: class id, index, position, definition, status; layer 1, facing down, speed 4, no trigger */
	private static short[] actor(int classId, int index, int x, int y, int def, int status) {
		short[] b = new short[20];
		b[0] = (short) classId;
		b[1] = (short) index;
		b[2] = 1;
		b[7] = (short) x;
		b[8] = (short) y;
		b[10] = (short) def;
		b[12] = (short) classId;
		b[14] = 1;
		b[15] = 4;
		b[16] = 1;
		b[17] = -1;
		b[18] = (short) status;
		b[19] = (short) (status >> 16);
		return b;
	}

	private static short[] layer(short[] b, int layer) {
		b[2] = (short) layer;
		return b;
	}

	private static short[] speed(short[] b, int speed) {
		b[15] = (short) speed;
		return b;
	}

	/** stage 0 with these actors; each has customData {100, 0, 0, 0} */
	private void stage(short[]... actors) throws IOException {
		bin("scene/0.scene", o -> {
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(actors.length);
			for (short[] b : actors) {
				o.writeShort(b.length);
				for (short s : b) o.writeShort(s);
				o.writeShort(4);
				o.writeInt(100);
				for (int i = 1; i < 4; i++) o.writeInt(0);
			}
		});
	}

	/** sequence 0 idle, 1 attack: hurt box (-8,-16,16,16); attack box centred on idle, left of the actor on attack */
	private static void actorAnimation(DataOutputStream o) throws IOException {
		o.writeShort(2);
		o.writeShort(1);
		frame(o, new int[] { -8, -16, 16, 16 }, 1, 0);
		o.writeShort(1);
		frame(o, new int[] { -32, -16, 24, 16 }, 2, -4);
	}

	private static void frame(DataOutputStream o, int[] attackBox, int duration, int knockBack) throws IOException {
		for (int v : new int[] { -8, -16, 16, 16 }) o.writeShort(v);
		for (int v : attackBox) o.writeShort(v);
		for (int v : new int[] { -8, -16, 16, 16 }) o.writeShort(v);
		o.writeByte(duration);
		o.writeBoolean(true);
		o.writeByte(0); // no frame event
		o.writeByte(-1); // state when hit
		o.writeByte(-1); // state when killed
		o.writeByte(0);
		o.writeByte(0); // move speed
		o.writeByte(knockBack);
		o.writeByte(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0); // no sound
		o.writeByte(0);
		o.writeByte(0);
		o.writeByte(0);
		o.writeInt(-1);
		o.writeInt(-1);
		o.writeByte(0);
		o.writeShort(10); // source id: the width of a digit
		o.writeShort(0);
		o.writeShort(1);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(-8);
		o.writeShort(-16);
		o.writeByte(0);
		o.writeBoolean(false);
	}

	/** digit sequences of one frame (ten, and a prefix after them) */
	private static void digits(DataOutputStream o, int sequences) throws IOException {
		o.writeShort(sequences);
		for (int d = 0; d < sequences; d++) {
			o.writeShort(1);
			for (int i = 0; i < 12; i++) o.writeShort(0);
			o.writeByte(10);
			o.writeBoolean(false);
			o.writeShort(10);
			o.writeShort(0);
			o.writeShort(1);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(0);
			o.writeByte(0);
			o.writeBoolean(false);
		}
	}

	/**
	 * game data: numbers shown with animation 0, combos with 3 (list 13); hero growth 0 (level 1 of 5, max HP 100 a level,
	 * attack 20, 100 experience a level); action set 0 (kind 1, 50 HP, HP bar 0); item 0, equipment 0
	 */
	private void gamedata() throws IOException {
		bin("scene/gamedata/gamedata.bin", o -> {
			o.writeInt(1);
			for (int i = 0; i < 9; i++) o.writeShort(1);
			o.writeShort(0);
			o.writeShort(-20);
			o.writeShort(30);
			for (int g = 0; g < 14; g++) {
				switch (g) {
				case 5:
					o.writeShort(1);
					o.writeInt(1);
					for (int i = 0; i < 3; i++) o.writeInt(0);
					o.writeByte(0);
					o.writeShort(0);
					o.writeInt(0);
					o.writeShort(0);
					o.writeShort(0);
					for (int i = 0; i < 17; i++) o.writeInt(0);
					break;
				case 6:
					o.writeShort(1);
					o.writeInt(7);
					for (int i = 0; i < 3; i++) o.writeInt(0);
					o.writeByte(0);
					o.writeInt(0);
					o.writeShort(0);
					o.writeShort(0);
					o.writeByte(0);
					o.writeShort(0);
					o.writeShort(0);
					o.writeShort(0);
					for (int i = 0; i < 17; i++) o.writeInt(0);
					break;
				case 8:
					o.writeShort(1);
					o.writeByte(0);
					o.writeShort(1);
					o.writeShort(5);
					o.writeByte(0);
					o.writeByte(0);
					o.writeByte(0);
					for (int i = 0; i < 17; i++) {
						o.writeInt(0);
						o.writeInt(0);
						o.writeInt(i == 1 ? 100 : 0);
						o.writeInt(i == 5 ? 20 : i == 12 ? 100 : 0);
					}
					break;
				case 9:
					o.writeShort(1);
					o.writeByte(1);
					o.writeByte(0);
					o.writeByte(0);
					o.writeInt(0);
					o.writeInt(0);
					o.writeShort(1);
					o.writeByte(0);
					o.writeByte(0);
					for (int i = 0; i < 17; i++) {
						o.writeInt(0);
						o.writeInt(0);
						o.writeInt(0);
						o.writeInt(i == 1 ? 50 : 0);
					}
					break;
				case 12:
					o.writeShort(1);
					o.writeInt(0xff00ff00);
					o.writeInt(0xffffffff);
					o.writeByte(0);
					o.writeShort(20);
					o.writeShort(3);
					o.writeShort(24);
					break;
				case 13:
					o.writeShort(1);
					o.writeShort(4);
					break;
				default:
					o.writeShort(0);
				}
			}
		});
	}

	// ---- AI files ----

	private void ai(int def, byte[]... rules) throws IOException {
		bin("scene/ai/" + def + ".ai", o -> {
			o.writeShort(rules.length);
			for (byte[] r : rules) o.write(r);
		});
	}

	private static byte[] rule(int mode, int op, byte[][] conditions, byte[][] terminals) throws IOException {
		return bytes(o -> {
			o.writeByte(mode);
			o.writeByte(op);
			o.writeShort(conditions.length);
			for (byte[] c : conditions) o.write(c);
			o.writeShort(terminals.length);
			for (byte[] t : terminals) o.write(t);
		});
	}

	private static byte[][] nodes(byte[]... nodes) {
		return nodes;
	}

	private static byte[] node(int id, Writer payload) throws IOException {
		return bytes(o -> {
			o.writeShort(id);
			payload.write(o);
		});
	}

	private static short[] facing(short[] b, int facing) {
		b[14] = (short) facing;
		return b;
	}

	/** an emitter of scene animation 0 (sequence seq): speed, angle, attack, duration, layer, hit and end trigger effects (-1 none) */
	private static void emitter(DataOutputStream o, int seq, int speed, int angle, int attack, int duration, int layer, int onHit, int onEnd)
			throws IOException {
		o.writeShort(1);
		o.writeShort(0);
		o.writeShort(seq);
		o.writeShort(0);
		o.writeByte(0);
		o.writeInt(attack);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(speed);
		o.writeShort(angle);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(2); // loops its animation
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(16);
		o.writeInt(5);
		o.writeInt(duration);
		o.writeByte(layer);
		for (int effect : new int[] { onHit, onEnd }) {
			o.writeBoolean(effect >= 0);
			if (effect >= 0) {
				o.writeBoolean(false);
				o.writeShort(0);
				o.writeShort(effect);
				o.writeShort(0);
			}
		}
	}

	/** condition 8: the unit's last move was blocked by the map (1) or an actor (2) */
	private static byte[] hitType(int unit, int type) throws IOException {
		return node(8, o -> {
			o.writeShort(unit);
			o.writeBoolean(true);
			o.writeByte(type);
		});
	}

	/** terminal 1: set the action state, keep the facing */
	private static byte[] state(int state) throws IOException {
		return node(1, o -> {
			o.writeShort(state);
			o.writeByte(5);
		});
	}

	/** terminal 17: spawn particle effect (set 0) from the actor's box */
	private static byte[] shoot(int effect) throws IOException {
		return node(17, o -> {
			o.writeByte(0);
			o.writeByte(0);
			o.writeShort(0);
			o.writeShort(effect);
			o.writeShort(-1);
			o.writeShort(0);
			o.writeShort(0);
			o.writeByte(0);
			o.writeShort(0);
			o.writeByte(0);
		});
	}

	/** condition 0: key state (type 0 just pressed, 2 held) of an engine key (0 up, 1 down, 2 left, 3 right, 4 OK) */
	private static byte[] key(int type, int key) throws IOException {
		return node(0, o -> {
			o.writeByte(type);
			o.writeByte(key);
			o.writeBoolean(true);
		});
	}

	/** condition 4: customData[index] of a unit compared with a value */
	private static byte[] custom(int unit, int index, int op, int value) throws IOException {
		return node(4, o -> {
			o.writeShort(unit);
			o.writeShort(index);
			o.writeByte(op);
			o.writeInt(value);
		});
	}

	/** terminal 0: set the move direction and step */
	private static byte[] turn(int mode) throws IOException {
		return node(0, o -> o.writeByte(mode));
	}

	/** terminal 4: customData[index] of a unit set to a value */
	private static byte[] setCustom(int unit, int index, int value) throws IOException {
		return node(4, o -> {
			o.writeShort(unit);
			o.writeShort(index);
			o.writeByte(1);
			o.writeInt(value);
			o.writeInt(0);
		});
	}

	/** terminal 29: call the JS function of a text line */
	private static byte[] callScript(int textId) throws IOException {
		return node(29, o -> o.writeInt(textId));
	}

	// ---- file helpers ----

	interface Writer {
		void write(DataOutputStream o) throws IOException;
	}

	private static byte[] bytes(Writer w) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		w.write(new DataOutputStream(b));
		return b.toByteArray();
	}

	private void bin(String name, Writer w) throws IOException {
		File f = new File(assets, name);
		f.getParentFile().mkdirs();
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(f))) {
			w.write(o);
		}
	}

	private void text(String name, String s) throws IOException {
		File f = new File(assets, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
	}

	/** a white RGBA picture */
	private static byte[] png(int w, int h) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w * 4; x++) z.write(255);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(png);
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(o, "IHDR", bytes(i -> {
			i.writeInt(w);
			i.writeInt(h);
			i.write(new byte[] { 8, 6, 0, 0, 0 });
		}));
		chunk(o, "IDAT", raw.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		crc.update(t);
		crc.update(data);
		o.writeInt(data.length);
		o.write(t);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
