package com.talvotra.engine.game;

import static com.talvotra.GameTestSupport.field;
import static com.talvotra.GameTestSupport.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.talvotra.GameTestSupport;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.actor.PlayerActor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.GameDataItem;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.ui.Form;
import com.talvotra.ui.net.TimeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** New game, save and continue, stage change and the engine's JS calls, on small stages written by the test. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	private File assets;
	private EngineFacade engine;

	private static final String UI_JS = "var game, log = [];\n"
			+ "function hs_main(engine) { game = engine; engine.statisticalData('hs_main', '1'); engine.setJsGameLoadEventHandler('onProgress', 'onLoaded', 'onFailed'); }\n"
			+ "function onProgress(p) { log.push(p); }\n"
			+ "function onLoaded(kind, hero) { log.push('loaded' + kind + '@' + hero.getX() + ',' + hero.getY()); }\n"
			+ "function onFailed() { log.push('failed'); }\n"
			+ "function onTime(t) { log.push('time' + t); }\n"
			+ "function takeLog() { var s = log.join(' '); log = []; return s; }\n";

	@Before
	public void writeGame() throws IOException {
		assets = GameTestSupport.assets();
		try (FileWriter js = new FileWriter(new File(assets, "ui/ui.js"))) {
			js.write(UI_JS);
		}
		// one shared hero; start stage 1; one actor definition (one state, sequence 0 for each facing, an empty AI)
		DataOutputStream out = open("scene/scene.bin");
		out.writeByte(1);
		out.writeShort(1);
		out.writeByte(0);
		out.writeByte(1);
		out.writeShort(16);
		out.writeShort(1);
		out.writeShort(1);
		out.writeBoolean(false);
		out.writeByte(4);
		for (int i = 0; i < 4; i++) out.writeShort(0);
		out.close();
		out = open("animation/animation.bin");
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(1);
		out.close();
		out = open("scene/ai/0.ai");
		out.writeShort(0);
		out.close();
		out = open("animation/0.a");
		out.writeShort(1);
		out.writeShort(1);
		for (int i = 0; i < 12; i++) out.writeShort(0);
		out.writeByte(1);
		out.writeBoolean(false);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		out.close();
		// one task, system variables of the three kinds, the hero's class (level 1 to 10)
		out = open("scene/gamedata/gamedata.bin");
		out.writeInt(1);
		for (int i = 0; i < 12; i++) out.writeShort(0);
		out.writeShort(1);
		out.writeInt(0);
		out.writeByte(0);
		out.writeInt(0);
		out.writeShort(3);
		out.write(new byte[] { 0, 1, 2 });
		for (int i = 2; i < 8; i++) out.writeShort(0);
		out.writeShort(1);
		out.writeByte(0);
		out.writeShort(1);
		out.writeShort(10);
		out.write(new byte[3]);
		out.write(new byte[17 * 4 * 4]);
		for (int i = 9; i < 14; i++) out.writeShort(0);
		out.close();
		// stage 1: the hero and a persisted passive actor (class 2); stage 2: the hero
		for (int stage = 1; stage <= 2; stage++) {
			map(stage, 20, 20);
			out = open("scene/script/" + stage + ".script");
			out.writeShort(0);
			out.close();
			out = open("scene/" + stage + ".scene");
			out.writeShort(0);
			out.writeShort(0);
			out.writeShort(3 - stage);
			actor(out, 0, 0, 40, 48, 0, 24);
			if (stage == 1) actor(out, 2, 1, 100, 100, -1, 32 | 8);
			out.close();
		}
	}

	@After
	public void shippedAssets() {
		System.clearProperty("game.assets");
	}

	private DataOutputStream open(String name) throws IOException {
		File f = new File(assets, name);
		f.getParentFile().mkdirs();
		return new DataOutputStream(new FileOutputStream(f));
	}

	/** a map of 16x16 tiles, all empty and walkable */
	private void map(int stage, int cols, int rows) throws IOException {
		DataOutputStream out = open("map/" + stage + ".map");
		out.writeShort(16);
		out.writeShort(16);
		out.writeShort(cols);
		out.writeShort(rows);
		out.writeInt(3);
		out.writeShort(-1);
		out.writeShort(0);
		out.writeShort(0);
		for (int i = 0; i < cols * rows; i++) out.writeShort(0);
		out.writeShort(0);
		out.writeShort(0);
		for (int i = 0; i < cols * rows; i++) out.writeByte(1);
		out.close();
	}

	private static void actor(DataOutputStream out, int classId, int index, int x, int y, int def, int status) throws IOException {
		short[] base = new short[20];
		base[0] = (short) classId;
		base[1] = (short) index;
		base[2] = 1;
		base[7] = (short) x;
		base[8] = (short) y;
		base[10] = (short) def;
		base[14] = 1;
		base[17] = -1;
		base[18] = (short) status;
		out.writeShort(base.length);
		for (short s : base) out.writeShort(s);
		out.writeShort(1);
		out.writeInt(7);
	}

	private void start() {
		GameTestSupport.start();
		engine = EngineFacade.getInstance();
	}

	/** waits for the loader thread to post its completion, then runs the frames that deliver it to JS */
	private String awaitLoad() throws Exception {
		for (int i = 0; i < 500 && (Integer) field(engine, "pendingCount") == 0; i++) Thread.sleep(10);
		frames(50);
		return takeLog();
	}

	private String takeLog() throws Exception {
		return (String) engine.getJsBridge().callFunction("takeLog");
	}

	private SpriteManager stage() {
		return SpriteManager.getFocusSprite().getMap();
	}

	private SystemVariable var(int i) {
		return (SystemVariable) engine.getGameDataAddin().getList1()[i];
	}

	@Test
	public void newGameBuildsTheStartStageAndGameModeZeroPlaysIt() throws Exception {
		start();
		for (int i = 0; i < 3; i++) var(i).setValue(5 + i);
		engine.playTime = 99;
		engine.newGameLoad(0);
		String log = awaitLoad();
		// progress to JS in order up to 100, then the completion (kind 0) with the hero
		assertTrue(log, log.endsWith(" 100 loaded0@40,48"));
		List<Integer> progress = new ArrayList<>();
		for (String p : log.split(" ")) if (!p.startsWith("loaded")) progress.add(Integer.valueOf(p));
		List<Integer> sorted = new ArrayList<>(progress);
		sorted.sort(null);
		assertEquals(sorted, progress);
		assertTrue(progress.size() > 4);

		SpriteManager stage = stage();
		assertEquals(1, engine.getCurSceneId());
		assertEquals(320, stage.getTileMap().getPixelWidth());
		assertEquals(0, stage.getOverlays().length);
		assertEquals(2, stage.getSpriteList().size());
		PlayerActor hero = engine.getCurHero();
		assertSame(hero, engine.getHeros()[0]);
		assertSame(hero, stage.getSprite(0));
		assertEquals(1, hero.properties[13]);
		assertEquals(0, stage.getSprite(1).getClass().getSimpleName().indexOf("Passive"));
		// super-global kept, global and stage variables reset on a new game
		assertEquals(Arrays.asList(5, 0, 0), Arrays.asList(var(0).getValue(), var(1).getValue(), var(2).getValue()));
		for (int i = 0; i < 11; i++) assertSame(stage, field(engine.getScene(i), "gameScene"));
		assertTrue(engine.isFirstScene());
		assertEquals(0, engine.playTime);

		// game mode 0 runs and draws the stage through the engine's game form
		engine.showGameEngineForm();
		int frame = engine.frameCount;
		stage.shake(0, 4, 6);
		frames(200);
		assertTrue(engine.frameCount > frame + 3);
		assertTrue(stage.isIdle());
		assertTrue(((List<?>) field(stage, "drawList")).contains((short) 0));

		// paused: drawn but not updated; resumed: updated again
		engine.gamePause();
		frames(50);
		frame = engine.frameCount;
		frames(100);
		assertEquals(frame, engine.frameCount);
		engine.gameResume();
		frames(100);
		assertTrue(engine.frameCount > frame);

		// a second new game unloads the stage and builds a fresh one for the given hero and stage
		engine.newGameLoad(0, 2);
		assertTrue(awaitLoad().endsWith("loaded0@40,48"));
		assertEquals(2, engine.getCurSceneId());
		assertNotSame(stage, stage());
		assertNull(stage.getSpriteList());
		assertEquals(1, stage().getSpriteList().size());
	}

	@Test
	public void saveAndContinueRestoreTheGame() throws Exception {
		start();
		engine.newGameLoad(0);
		awaitLoad();
		Form form = new Form(800, 480);
		engine.setGameForm(form);
		form.showDialog();
		frames(1100);
		int playTime = engine.playTime;
		assertTrue(playTime >= 1);
		PlayerActor hero = engine.getCurHero();
		hero.setPosition((short) 64, (short) 80);
		hero.properties[0] = 77;
		hero.customData[0] = 9;
		Actor passive = stage().getSprite(1);
		passive.baseInfo[7] = 150;
		((TaskEntry) engine.getGameDataAddin().getList0()[0]).setState((short) 3);
		for (int i = 0; i < 3; i++) var(i).setValue(11 + i);
		assertFalse(engine.gameArchiveExist(2));
		engine.saveGameArchive(2);
		assertTrue(engine.gameArchiveExist(2));

		File rec = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record/2.rec");
		try (DataInputStream in = new DataInputStream(new FileInputStream(rec))) {
			assertTrue(Math.abs(in.readLong() - System.currentTimeMillis()) < 60000);
			assertEquals(playTime, in.readInt());
			assertEquals(1, in.readInt());
			assertEquals(0, in.readShort());
			short[] base = new short[in.readInt()];
			for (int i = 0; i < base.length; i++) base[i] = in.readShort();
			assertEquals(64, base[7]);
		}

		// back to the title: closing the game form clears the stage; then continue the saved slot
		form.close();
		frames(50);
		assertNull(SpriteManager.getSharedSprites()[0]);
		for (int i = 0; i < 3; i++) var(i).setValue(0);
		engine.playTime = 0;
		((TaskEntry) engine.getGameDataAddin().getList0()[0]).setState((short) 0);
		engine.continueGameLoad(2);
		String log = awaitLoad();
		assertTrue(log, log.endsWith("100 loaded1@64,80"));
		hero = engine.getCurHero();
		assertEquals(77, hero.properties[0]);
		assertTrue(engine.playTime >= playTime);
		assertEquals(9, hero.customData[0]);
		assertEquals(150, stage().getSprite(1).getX());
		assertEquals(3, ((TaskEntry) engine.getGameDataAddin().getList0()[0]).getState());
		// the record keeps global variables; stage variables start again at 0
		assertEquals(Arrays.asList(0, 12, 0), Arrays.asList(var(0).getValue(), var(1).getValue(), var(2).getValue()));

		// a missing slot reports the failure to JS; a deleted slot is gone
		engine.continueGameLoad(5);
		log = "";
		for (int i = 0; i < 500 && !log.contains("failed"); i++) {
			Thread.sleep(10);
			log += takeLog();
		}
		assertEquals("failed", log);
		assertTrue(engine.deleteGameArchive(2));
		assertFalse(engine.gameArchiveExist(2));

		// super-global variables go to their own record
		var(0).setValue(21);
		engine.saveSuperSystemVariates();
		try (DataInputStream in = new DataInputStream(new FileInputStream(new File(rec.getParentFile(), "0.ssv")))) {
			assertEquals(21, in.readInt());
			assertEquals(-1, in.read());
		}
	}

	@Test
	public void stageChangeEntersAnotherStageAndComesBack() throws Exception {
		start();
		engine.newGameLoad(0);
		awaitLoad();
		engine.showGameEngineForm();
		frames(50);
		stage().getSprite(1).baseInfo[7] = 120;

		// the stage change of the UI: hero placed and turned, JS told, the form passed in closed
		Form form = new Form(10, 10);
		form.showDialog();
		frames(50);
		engine.switchSceneLoad(2, (short) 200, (short) 1000, (byte) 2, form);
		frames(50);
		assertEquals("loaded2@200,319", takeLog().replaceAll("^.* ", ""));
		assertTrue(form.isDisposed());
		assertEquals(2, engine.getCurSceneId());
		PlayerActor hero = engine.getCurHero();
		assertSame(stage(), hero.getMap());
		assertEquals(2, hero.baseInfo[14]);

		// the script's stage change runs its closer after the change; the stage left kept its actor's data
		final List<String> done = new ArrayList<>();
		engine.switchSceneWithTask(1, (short) 30, (short) 30, (byte) 3, () -> done.add("closed"));
		frames(50);
		assertEquals(Arrays.asList("closed"), done);
		assertEquals(1, engine.getCurSceneId());
		assertSame(hero, engine.getCurHero());
		assertEquals(3, hero.baseInfo[14]);
		assertEquals(120, stage().getSprite(1).getX());
		int frame = engine.frameCount;
		frames(100);
		assertTrue(engine.frameCount > frame);
	}

	@Test
	public void engineHelpersAndTimeCallbacks() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		try (FileWriter w = new FileWriter(new File(assets, "configs/clock.config"))) {
			w.write("URL=http://127.0.0.1:" + port + "/\n");
		}
		TimeServer server = new TimeServer(port);
		long offset = 3 * 86400000L + 3600000L;
		server.setOffsetMillis(offset);
		server.start();
		try {
			start();
			long now = System.currentTimeMillis();
			assertEquals(now / 86400000 * 86400000, time(() -> engine.getCurrentDayFromLocal("onTime")));
			assertEquals(now, time(() -> engine.getCurrentMillionSecondsFromLocal("onTime")), 5000);
			assertEquals((now + offset) / 86400000 * 86400000, time(() -> engine.getCurrentDayFromNetwork("onTime")));
			assertEquals(now + offset, time(() -> engine.getCurrentMillionSecondsFromNetwork("onTime")), 5000);
		} finally {
			server.stop();
		}

		long packed = engine.combineLong(-2, -3);
		assertEquals(-2, engine.separateLongHigh(packed));
		assertEquals(-3, engine.separateLongLow(packed));
		for (int i = 0; i < 50; i++) {
			int r = engine.getRandomInt(5, 3);
			assertTrue(r >= 3 && r <= 5);
		}
		engine.setFps(20);
		engine.setFps(0);
		assertEquals(50, field(engine, "frameDelayMs"));
	}

	private long time(Runnable call) throws Exception {
		call.run();
		String log = "";
		for (int i = 0; i < 1000 && log.isEmpty(); i++) {
			Thread.sleep(10);
			log = takeLog();
		}
		assertTrue(log, log.startsWith("time"));
		return (long) Double.parseDouble(log.substring(4));
	}
}
