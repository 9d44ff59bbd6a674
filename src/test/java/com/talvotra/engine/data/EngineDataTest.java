package com.talvotra.engine.data;

import static com.talvotra.GameTestSupport.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.talvotra.GameTestSupport;
import com.talvotra.app.entry.Launcher;
import com.talvotra.engine.actor.FixedActor;
import com.talvotra.engine.animation.Animation;
import com.talvotra.engine.animation.AnimationBundle;
import com.talvotra.engine.animation.Frame;
import com.talvotra.engine.animation.Player;
import com.talvotra.engine.animation.Sequence;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.ActionSet;
import com.talvotra.engine.gamedata.ConditionData;
import com.talvotra.engine.gamedata.EffectEntry;
import com.talvotra.engine.gamedata.EventEntry;
import com.talvotra.engine.gamedata.GameData;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.MessageEntry;
import com.talvotra.engine.gamedata.SceneEntry;
import com.talvotra.engine.gamedata.ShortIndex;
import com.talvotra.engine.gamedata.StringEntry;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.gamedata.TextRef;
import com.talvotra.engine.input.InputManager;
import com.talvotra.engine.map.CellType;
import com.talvotra.engine.map.MapManager;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.particle.Particle;
import com.talvotra.engine.particle.ParticleManager;
import com.talvotra.engine.path.Polyline;
import com.talvotra.engine.scene.Scene;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.ui.UiManager;
import com.talvotra.geometry.Rect2;
import com.talvotra.platform.render.CachedImage;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.util.net.StatisticsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The engine's data modules as the game starts them: links, text, animations, maps, game data, paths, particles, keys, statistics. */
@RunWith(RobolectricTestRunner.class)
public class EngineDataTest {
	private File assets;

	@Before
	public void gameData() throws IOException {
		assets = GameTestSupport.assets();
		Files.write(new File(assets, "characters/text.txt").toPath(), "Start\n第二行\nthird\n".getBytes(StandardCharsets.UTF_8));

		// scene animation pack: 2 sheets, the sound hit.wav, 2 animations
		DataOutputStream o = out("animation/animation.bin");
		o.writeShort(2);
		o.writeShort(1);
		o.writeUTF("hit.wav");
		o.writeShort(2);
		o.close();
		sheet("animation/0.m", 1, 0, 0, 8, 8, 8, 0, 8, 6);
		image("animation/1.png", 16, 8);
		o = out("animation/0.a");
		o.writeShort(2);
		o.writeShort(2);
		// frame A: hurt box, attack box, collision box; 2 ticks; event 3 (flash axis 1, 6 steps, amplitude 3); sheet 0 frame 1 at (-5,-7)
		frame(o, new int[] { -6, -8, 8, 8, 2, -10, 6, 4, -3, -3, 6, 6 }, 2, 3, 0, 1, 6, 3, 0, 1, -5, -7, 0, 0);
		// frame B: 1 tick, sound 0, sheet 0 frame 0 at (1,2) with the fixed transform 2
		frame(o, new int[12], 1, 0, 1, 0, 0, 0, 0, 0, 1, 2, 2, 1);
		o.writeShort(2);
		frame(o, new int[12], 1, -1, 0, 0, 0, 0);
		frame(o, new int[12], 1, -1, 0, 0, 0, 0);
		o.close();

		// tile map: 3 sheet slots; map 1 is 40x20 tiles of 32 pixels
		o = out("map/map.bin");
		o.writeShort(3);
		o.writeShort(0);
		o.close();
		sheet("map/0.m", 0, 0, 0, 32, 32, 32, 0, 32, 32);
		image("map/0.jpg", 64, 32);
		sheet("map/1.m", 2, 0, 0, 16, 16);
		image("map/2.png", 16, 16);
		o = out("map/1.map");
		o.writeShort(32);
		o.writeShort(32);
		o.writeShort(40);
		o.writeShort(20);
		o.writeInt(6);
		for (int v : new int[] { -1, 0, 0, 0, 1, 4 }) o.writeShort(v);
		for (int i = 0; i < 800; i++) o.writeShort(i == 1 ? 1 : 0);
		o.writeShort(1);
		for (int v : new int[] { 0, 0, 16, 16, 2 }) o.writeShort(v);
		o.writeShort(1);
		cell(o, 1, 0, 3, 4, 0, 0);
		o.writeShort(1);
		for (int v : new int[] { 0, 100, 50 }) o.writeShort(v);
		byte[] walk = new byte[800];
		Arrays.fill(walk, (byte) 2);
		walk[0] = 0;
		walk[2] = 1;
		walk[3] = 3;
		walk[3 * 40 + 5] = 127;
		walk[799] = 9;
		o.write(walk);
		o.close();
		o = out("scene/7.scene");
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		o.close();

		// paths: path 0 is empty, path 1 has one line of 3 points
		o = out("scene/path/path.bin");
		o.writeInt(2);
		o.writeInt(0);
		o.writeInt(1);
		o.writeInt(3);
		for (int v : new int[] { 10, 20, 30, 40, 50, 60 }) o.writeShort(v);
		o.close();

		// particles: effect 0 flies right at speed 4 (looping seq 0, seq 1 when it hits, which spawns effect 1); effect 1 plays seq 1 once
		o = out("scene/particle/particle.bin");
		o.writeInt(1);
		o.writeShort(2);
		o.writeShort(1);
		emitter(o, 0, 2, 10, 4, 2, true);
		o.writeShort(1);
		emitter(o, 1, 0, 0, 0, 0, false);
		o.close();
	}

	@After
	public void shippedAssets() {
		System.clearProperty("game.assets");
	}

	@Test
	public void modulesReceiveTheirLinksAndTheTextTable() {
		GameTestSupport.start();
		EngineFacade engine = EngineFacade.getInstance();
		Scene scene = engine.getSceneAddin();
		assertSame(engine.getModule(3), scene.getMapManager());
		assertSame(engine.getModule(5), scene.getScriptRunner());
		assertSame(engine.getModule(7), scene.getAiScriptManager());
		assertSame(engine.getModule(8), scene.getPathLoader());
		assertSame(engine.getModule(9), scene.getParticleManager());
		assertEquals(2, scene.getAnimation().getAnimations().length);
		assertSame(scene.getAnimation(), field(engine.getModule(9), "map"));
		assertNotNull(engine.getGameDataAddin().getAnimation());
		UiManager ui = engine.getUIAddin();
		assertNotNull(ui.getAnimations());
		assertSame(engine.getJsBridge(), field(ui, "host"));

		assertEquals("Start", engine.getText(0));
		assertEquals("第二行", engine.getText(1));
		assertEquals("third", engine.getText(2));
		assertEquals("", engine.getText(-1));
	}

	@Test
	public void animationPackLoadsSheetsAndSoundsAndPlaysFrames() throws IOException {
		GameTestSupport.start();
		final List<String> sounds = new ArrayList<>();
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] { Audio.class }, (p, m, a) -> {
			sounds.add(m.getName() + " " + ((FileHandle) a[0]).path());
			return Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] { Sound.class }, (q, n, b) -> {
				sounds.add(n.getName());
				return n.getReturnType() == long.class ? Long.valueOf(0) : null;
			});
		});
		Scene scene = EngineFacade.getInstance().getSceneAddin();
		AnimationBundle pack = scene.getAnimation();
		pack.load("animation/", new int[] { 0 });
		assertNull(pack.getAnimations()[1]);
		assertNull(pack.getImages()[1]);
		assertTrue(sounds.get(0), sounds.get(0).startsWith("newSound ") && sounds.get(0).endsWith("animation/Media/hit.wav"));

		// frame A draws sheet 0's frame 1 (8,0 8x6) of animation/1.png through the image cache, mirrored when flipped
		Sequence seq = pack.getAnimations()[0].getSequences()[0];
		Player player = new Player(pack);
		List<String> draws = new ArrayList<>();
		List<Object> images = new ArrayList<>();
		RenderTarget target = recorder(draws, images);
		player.draw(target, seq, 200, 100, false);
		player.draw(target, seq, 200, 100, true);
		assertEquals(Arrays.asList("195,93 8,0,8,6 t0", "197,93 8,0,8,6 t4"), draws);
		CachedImage image = CachedImage.obtain("animation/1.png");
		assertSame(image, images.get(0));
		assertEquals(16, image.getWidth());

		// 2 ticks on frame A, 1 tick on frame B (which plays its sound), then back to A
		Frame a = seq.getFrames()[0];
		Frame b = seq.getFrames()[1];
		player.advance(seq);
		assertSame(a, player.currentFrame(seq));
		player.advance(seq);
		assertSame(b, player.currentFrame(seq));
		assertTrue(player.isOnLastFrame());
		assertFalse(sounds.contains("play"));
		player.advance(seq);
		assertTrue(sounds.contains("play"));
		assertSame(a, player.currentFrame(seq));
		assertTrue(player.isFinished());
		draws.clear();
		player.draw(target, b, 200, 100);
		assertEquals(Arrays.asList("201,102 0,0,8,8 t2"), draws);

		// an actor's boxes come from its frame at its position, mirrored when it faces right (3)
		FixedActor actor = new FixedActor(scene);
		actor.baseInfo = new short[20];
		actor.baseInfo[7] = 100;
		actor.baseInfo[8] = 50;
		actor.baseInfo[14] = 2;
		assertRect(102, 40, 6, 4, actor.rectOf(a));
		actor.baseInfo[14] = 3;
		assertRect(92, 40, 6, 4, actor.rectOf(a));
		assertRect(98, 42, 8, 8, a.getHurtBox((short) 100, (short) 50, (short) 3));
	}

	@Test
	public void tileMapLoadsLayersCameraScrollAndWalkLevels() throws IOException {
		GameTestSupport.start();
		EngineFacade engine = EngineFacade.getInstance();
		MapManager maps = (MapManager) engine.getModule(3);
		TileMap map = maps.loadMap(1);
		assertEquals(1280, map.getPixelWidth());
		assertEquals(640, map.getPixelHeight());
		Object[] sheets = (Object[]) field(maps, "tiles");
		assertNotNull(sheets[0]);
		assertNotNull(sheets[1]);
		assertNull(sheets[2]);
		assertEquals(64, CachedImage.obtain("map/0.jpg").getWidth());

		// camera: clamped to the map, then auto-scroll left by 4 every second frame
		map.setViewSize(800, 480);
		map.moveCamera(1000, 300);
		assertEquals(480, TileMap.getCameraX());
		assertEquals(60, TileMap.getCameraY());
		map.moveCamera(0, 0);
		assertEquals(0, TileMap.getCameraX());
		TileMap.setDirection((byte) 3);
		TileMap.setScrollStep((short) 4);
		TileMap.setScrollPeriod((short) 2);
		engine.frameCount = 10;
		map.moveCamera(0, 0);
		assertEquals(4, TileMap.getCameraX());
		engine.frameCount = 11;
		map.moveCamera(0, 0);
		assertEquals(4, TileMap.getCameraX());
		// in a camera region (320,64 960x576) it scrolls on inside the region; then it is clamped to the region
		Rect2 region = new Rect2();
		region.left = 320;
		region.top = 64;
		region.width = 960;
		region.height = 576;
		map.setClipRect(region);
		engine.frameCount = 12;
		map.moveCamera(0, 0);
		assertEquals(320, TileMap.getCameraX());
		engine.frameCount = 14;
		map.moveCamera(0, 0);
		assertEquals(324, TileMap.getCameraX());
		map.setViewSize(800, 480);
		map.moveCamera(0, 0);
		assertEquals(320, TileMap.getCameraX());
		assertEquals(64, TileMap.getCameraY());
		map.setClipRect(null);
		map.moveCamera(0, 0);

		// tiles (sheet 0 frame 1, transform 4 at column 1) and the map sprite (frame 0: sheet 1 frame 0 at +3,+4)
		List<String> draws = new ArrayList<>();
		RenderTarget target = recorder(draws, new ArrayList<>());
		map.draw(target, 0, 0);
		assertEquals(Arrays.asList("32,0 32,0,32,32 t4"), draws);
		draws.clear();
		map.getSprites()[0].draw(target, 0, 0);
		assertEquals(Arrays.asList("103,54 0,0,16,16 t0"), draws);
		assertEquals(2, map.getSprites()[0].getDelay());

		// walk layer: levels up to the walker's, odd levels only on tiles, actor marks pass
		assertEquals(127, map.getFlag((byte) 2, 5 * 32 + 1, 3 * 32 + 1));
		assertEquals(9, map.getTileFlag((byte) 2, 39, 19));
		assertFalse(map.canPass(10, 10, (byte) 5, false));
		assertTrue(map.canPass(3 * 32, 0, (byte) 3, true));
		assertFalse(map.canPass(3 * 32, 0, (byte) 2, false));
		assertFalse(map.canPass(4 * 32, 0, (byte) 2, true));
		assertTrue(map.canPass(4 * 32, 0, (byte) 2, false));
		assertTrue(map.canPass(10, -40, (byte) 0, false));
		map.setAttrB(10, 10, (byte) 1);
		assertTrue(map.canPass(10, 10, (byte) 5, false));
		assertEquals(CellType.Map, map.getCellType(2 * 32, 0));
		assertEquals(CellType.Actor, map.getCellType(10, 10));
		assertEquals(CellType.None, map.getCellType(4 * 32, 0));
		assertTrue(map.isWalkable(5 * 32, 3 * 32, false));
		assertFalse(map.isWalkable(4 * 32, 0, false));
	}

	@Test
	public void gameDataReadsAllFourteenGroups() throws IOException {
		DataOutputStream o = out("scene/gamedata/animation.bin");
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(4);
		o.close();
		for (int id = 0; id < 4; id++) {
			o = out("scene/gamedata/" + id + ".a");
			o.writeShort(1);
			o.writeShort(1);
			frame(o, new int[12], 1, -1, 0, 0, 0, 0);
			o.close();
		}
		o = out("scene/gamedata/gamedata.bin");
		o.writeInt(3);
		for (int v : new int[] { 2, 0, 0, 0, 0, 0, 0, 0, 0, 5, 6, 7 }) o.writeShort(v);
		o.writeShort(1); // 0 task
		o.writeInt(1);
		o.writeByte(2);
		o.writeInt(3);
		o.writeShort(1); // 1 system variable
		o.writeByte(2);
		o.writeShort(1); // 2 text reference
		o.writeInt(1);
		o.writeInt(9);
		o.writeShort(1); // 3 message
		o.writeInt(2);
		o.writeByte(2);
		o.writeInt(0);
		o.writeInt(1);
		o.writeShort(1); // 4 spawn
		for (int i = 0; i < 3; i++) o.writeInt(i);
		o.write(new byte[3]);
		for (int i = 0; i < 4; i++) o.writeShort(i);
		o.writeShort(44);
		ints(o, 17, 40);
		o.writeShort(1); // 5 equipment
		o.writeInt(5);
		ints(o, 3, 0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeInt(0);
		o.writeShort(1);
		o.writeShort(0);
		ints(o, 17, 50);
		o.writeShort(1); // 6 item
		o.writeInt(66);
		ints(o, 3, 0);
		o.writeByte(0);
		o.writeInt(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeShort(1);
		o.writeShort(0);
		ints(o, 17, 60);
		o.writeShort(1); // 7 index table
		o.writeByte(2);
		o.writeShort(1);
		o.writeShort(2);
		o.writeByte(1);
		o.writeShort(3);
		o.writeShort(1); // 8 class growth
		o.writeByte(1);
		o.writeShort(8);
		o.writeShort(99);
		o.writeByte(1);
		o.writeShort(0);
		o.writeByte(0);
		o.writeByte(2);
		o.writeShort(0);
		o.writeShort(0);
		ints(o, 68, 800);
		o.writeShort(1); // 9 action set with HP bar 0
		o.writeByte(9);
		o.writeByte(1);
		o.writeShort(0);
		o.writeByte(1);
		o.writeInt(0);
		o.writeInt(0);
		o.writeShort(1);
		o.writeByte(0);
		o.writeByte(1);
		o.writeShort(0);
		ints(o, 68, 900);
		o.writeShort(1); // 10 table
		o.writeInt(0);
		o.writeInt(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeByte(1);
		o.writeShort(0);
		o.writeByte(0);
		o.writeByte(2);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(1); // 11 sound name
		o.writeUTF("boom.ogg");
		o.writeShort(1); // 12 HP bar
		o.writeInt(0xff00ff00);
		o.writeInt(0xffffffff);
		o.writeByte(12);
		o.writeShort(30);
		o.writeShort(4);
		o.writeShort(40);
		o.writeShort(2); // 13 animation ids 0 and 2
		o.writeShort(1);
		o.writeShort(3);
		o.close();

		GameTestSupport.start();
		GameData data = EngineFacade.getInstance().getGameDataAddin();
		assertEquals(3, data.getVersion());
		assertEquals(1, data.getClassCount(0).getIndex());
		assertEquals(-1, data.getSubCount(0).getIndex());
		assertEquals(5, data.getStartX());
		assertEquals(7, data.getStartZ());
		assertEquals(1, data.getList0().length);
		assertEquals(2, ((SystemVariable) data.getList1()[0]).getFlag());
		assertEquals("第二行", ((TextRef) data.getList2()[0]).getText());
		MessageEntry message = (MessageEntry) data.getList3()[0];
		assertEquals("third", message.getTitle());
		assertArrayEquals(new int[] { 0, 1 }, message.getOptionIds());
		SceneEntry spawn = (SceneEntry) data.getList4()[0];
		assertEquals(44, spawn.getFlags());
		assertEquals(56, spawn.getData()[16]);
		assertEquals(5 << 16, ((EventEntry) data.getList5()[0]).getId());
		assertEquals(66, ((EffectEntry) data.getList6()[0]).getId());
		ConditionData growth = (ConditionData) data.getList8()[0];
		assertEquals(8, growth.getTypeId());
		assertEquals(99, growth.getValueId());
		assertEquals(867, growth.getRow(16)[3]);
		ActionSet actions = (ActionSet) data.getList9()[0];
		assertEquals(9, actions.getKind());
		assertEquals(967, actions.getRow(16)[3]);
		assertSame(data.getList12()[0], actions.getHealthBar());
		assertEquals("boom.ogg", ((StringEntry) data.getList11()[0]).getText());
		assertEquals(12, ((com.talvotra.engine.gamedata.HealthBar) data.getList12()[0]).getInitialState());
		GameDataItem[][] groups = (GameDataItem[][]) field(data, "list");
		assertEquals(1, groups[7].length);
		assertEquals(1, groups[10].length);
		assertEquals(2, ((ShortIndex) groups[13][1]).getIndex());
		// the pack holds the animations of group 13 and the class/sub headers
		Animation[] anims = data.getAnimation().getAnimations();
		assertNotNull(anims[0]);
		assertNotNull(anims[1]);
		assertNotNull(anims[2]);
		assertNull(anims[3]);
	}

	@Test
	public void pathsLoadAndParticlesSpawnMoveHitAndEnd() throws IOException {
		GameTestSupport.start();
		EngineFacade engine = EngineFacade.getInstance();
		Scene scene = engine.getSceneAddin();
		Polyline[] lines = scene.getPathLoader().getSegments(1);
		assertEquals(0, scene.getPathLoader().getSegments(0).length);
		assertArrayEquals(new short[] { 10, 30, 50 }, lines[0].getXs());
		assertArrayEquals(new short[] { 20, 40, 60 }, lines[0].getYs());

		// an empty stage on map 1 with the particle animation loaded
		SpriteManager stage = new SpriteManager(scene, scene.getManager());
		TileMap map = scene.getMapManager().loadMap(1);
		stage.setTileMap(map);
		stage.load("scene/7.scene");
		scene.getAnimation().load("animation/", new int[] { 0 });
		map.setViewSize(800, 480);
		map.moveCamera(0, 0);
		FixedActor anchor = new FixedActor(scene);
		anchor.setWorld(stage);

		ParticleManager particles = scene.getParticleManager();
		particles.spawnEffect(0, 0, 100, 100, anchor, null, false, true);
		List<Particle> pool = particles.getParticles();
		assertEquals(1, pool.size());
		assertEquals(110, pool.get(0).getX());
		stage.advance();
		// the first frame's event shakes the stage (axis 1, 6 steps of 3 pixels); the particle is drawn with it
		assertEquals((byte) 6, field(stage, "shakeCount"));
		assertEquals((byte) 1, field(stage, "shakeAxis"));
		assertEquals(114, pool.get(0).getX());
		List<String> draws = new ArrayList<>();
		stage.draw(recorder(draws, new ArrayList<>()));
		assertTrue(draws.toString(), draws.contains("109,90 8,0,8,6 t0"));
		for (int i = 0; i < 11; i++) stage.advance();
		assertEquals(158, pool.get(0).getX());
		assertEquals(1, pool.size());

		// x 162 is in the wall (walk level 127): the hit trigger spawns effect 1 there
		stage.advance();
		assertEquals(2, pool.size());
		assertEquals(162, pool.get(1).getX());
		assertEquals(100, pool.get(1).getY());
		assertTrue(pool.get(0).isAlive());
		// the hit sequence and effect 1's sequence play once, then both end
		for (int i = 0; i < 3; i++) stage.advance();
		assertEquals(162, pool.get(0).getX());
		assertFalse(pool.get(0).isAlive());
		assertFalse(pool.get(1).isAlive());
		// a new effect takes a free particle
		particles.spawnEffect(0, 1, 0, 0, anchor, null, false, true);
		assertEquals(2, pool.size());
		assertTrue(pool.get(0).isAlive());
	}

	@Test
	public void hardwareKeysReachTheInputStates() {
		Launcher game = GameTestSupport.start().get();
		InputManager.initStates(); // keys left held by earlier games in this process
		View view = GameTestSupport.gameView(game);
		key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 0, (byte) 0, true));
		assertTrue(InputManager.checkState((byte) 0, (byte) 2, true));
		assertTrue(InputManager.checkState((byte) 0, (byte) 3, false));
		assertTrue(InputManager.checkState((byte) 1, (byte) 2, false));
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 0, (byte) 0, false));
		assertTrue(InputManager.checkState((byte) 0, (byte) 2, true));
		assertTrue(InputManager.checkState((byte) 0, (byte) 3, true));
		key(view, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 0, (byte) 2, false));

		// pressed again within 4 frames: double tap; later: a single press
		key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 0, (byte) 1, true));
		key(view, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
		for (int i = 0; i < 5; i++) InputManager.updateAll();
		key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 0, (byte) 1, false));
		assertTrue(InputManager.checkState((byte) 0, (byte) 0, true));

		// two keys held at once; releasing one keeps the other
		key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5);
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 10, (byte) 2, true));
		assertTrue(InputManager.checkState((byte) 0, (byte) 2, true));
		key(view, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP);
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 0, (byte) 2, false));
		assertTrue(InputManager.checkState((byte) 10, (byte) 2, true));
		key(view, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5);
		InputManager.updateAll();

		// every engine key's code (as on-screen keys send it) comes back as that key
		for (byte k = 0; k < 32; k++) {
			key(view, KeyEvent.ACTION_DOWN, InputManager.toKeyCode(k));
			InputManager.updateAll();
			assertTrue("key " + k, InputManager.checkState(k, (byte) 2, true));
			key(view, KeyEvent.ACTION_UP, InputManager.toKeyCode(k));
			InputManager.updateAll();
			assertTrue("key " + k, InputManager.checkState(k, (byte) 2, false));
		}
	}

	@Test
	public void statisticsTagsReachTheServer() throws Exception {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		StatisticsServer server = new StatisticsServer(port);
		server.start();
		try {
			Files.write(new File(assets, "configs/statistics.config.xml").toPath(),
					("ENABLE=true\nURL=http://127.0.0.1:" + port + "/tag\nGAME=game\nCHANNEL=渠道\n").getBytes(StandardCharsets.UTF_8));
			GameTestSupport.start();
			Map<String, String> tag = server.nextTag(5000);
			assertNotNull(tag);
			assertEquals("tag_start", tag.get("tag"));
			assertEquals("1", tag.get("value"));
			assertEquals("game_00670061006d0065", tag.get("Game"));
			assertEquals("渠道", tag.get("channel"));
			assertEquals("android", tag.get("platform"));
			String uuid = tag.get("UUID");
			assertEquals(36, uuid.length());
			File record = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "record/0.uuid");
			try (DataInputStream in = new DataInputStream(new FileInputStream(record))) {
				assertEquals(uuid, in.readUTF());
			}

			// a later start reads the stored uuid; other tags are sent as UTF-16 hex
			GameTestSupport.start();
			assertEquals(uuid, server.nextTag(5000).get("UUID"));
			EngineFacade.getInstance().statisticalData("关卡", "3");
			tag = server.nextTag(5000);
			assertEquals("tag_51735361", tag.get("tag"));
			assertEquals("3", tag.get("value"));
			assertEquals(uuid, tag.get("UUID"));
		} finally {
			server.stop();
		}
	}

	private static void key(View view, int action, int code) {
		view.dispatchKeyEvent(new KeyEvent(action, code));
	}

	private static void assertRect(int left, int top, int width, int height, Rect2 r) {
		assertEquals(Arrays.asList(left, top, width, height), Arrays.asList(r.left, r.top, r.width, r.height));
	}

	/** a render target that notes each drawImage as "x,y ofsx,ofsy,w,h tTransform" and its image */
	private static RenderTarget recorder(final List<String> draws, final List<Object> images) {
		return (RenderTarget) Proxy.newProxyInstance(RenderTarget.class.getClassLoader(), new Class[] { RenderTarget.class }, (p, m, a) -> {
			if (m.getName().equals("drawImage")) {
				images.add(a[0]);
				draws.add(a[1] + "," + a[2] + " " + a[3] + "," + a[4] + "," + a[5] + "," + a[6] + " t" + a[7]);
			}
			return m.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
	}

	private DataOutputStream out(String path) throws IOException {
		File f = new File(assets, path);
		f.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(f));
	}

	private void image(String path, int w, int h) throws IOException {
		File f = new File(assets, path);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(w, h, path.endsWith(".png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB),
				path.endsWith(".png") ? "png" : "jpg", f);
	}

	/** a sprite sheet: image index, then x, y, w, h of each frame */
	private void sheet(String path, int imageIndex, int... rects) throws IOException {
		DataOutputStream o = out(path);
		o.writeShort(imageIndex);
		o.writeInt(rects.length / 4);
		for (int v : rects) o.writeShort(v);
		o.close();
	}

	/** an animation frame; event -1 = no extension; cells as sheet, frame, x, y, transform, fixed (0/1) */
	private static void frame(DataOutputStream o, int[] boxes, int duration, int event, int media, int colorG, int colorB, int colorA,
			int... cells) throws IOException {
		for (int v : boxes) o.writeShort(v);
		o.writeByte(duration);
		o.writeBoolean(event >= 0);
		if (event >= 0) {
			o.writeByte(event);
			o.write(new byte[7]);
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(media);
			o.writeByte(colorG);
			o.writeByte(colorB);
			o.writeByte(colorA);
			o.writeInt(-1);
			o.writeInt(-1);
			o.writeByte(0);
		}
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(cells.length / 6);
		for (int i = 0; i < cells.length; i += 6) cell(o, cells[i], cells[i + 1], cells[i + 2], cells[i + 3], cells[i + 4], cells[i + 5]);
	}

	private static void cell(DataOutputStream o, int sheet, int frame, int x, int y, int transform, int fixed) throws IOException {
		o.writeShort(sheet);
		o.writeShort(frame);
		o.writeShort(x);
		o.writeShort(y);
		o.writeByte(transform);
		o.writeBoolean(fixed != 0);
	}

	/** an emitter of animation 0 moving in a line at angle 0, no delay, unlimited duration, layer 1, no end trigger */
	private static void emitter(DataOutputStream o, int seq, int hitSeq, int offX, int speed, int flags, boolean hitTrigger) throws IOException {
		o.writeShort(0);
		o.writeShort(seq);
		o.writeShort(hitSeq);
		o.writeByte(0);
		o.writeInt(5);
		o.writeShort(offX);
		o.writeShort(0);
		o.writeShort(speed);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(flags);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeInt(0);
		o.writeInt(-1);
		o.writeByte(1);
		o.writeBoolean(hitTrigger);
		if (hitTrigger) {
			o.writeBoolean(false);
			o.writeShort(0);
			o.writeShort(1);
			o.writeShort(0);
		}
		o.writeBoolean(false);
	}

	private static void ints(DataOutputStream o, int n, int first) throws IOException {
		for (int i = 0; i < n; i++) o.writeInt(first + i);
	}
}
