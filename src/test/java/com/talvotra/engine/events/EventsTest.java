package com.talvotra.engine.events;

import static com.talvotra.GameTestSupport.field;
import static com.talvotra.GameTestSupport.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.talvotra.GameTestSupport;
import com.talvotra.app.entry.Launcher;
import com.talvotra.engine.actor.Actor;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.gamedata.TaskEntry;
import com.talvotra.engine.map.TileMap;
import com.talvotra.engine.scene.SpriteManager;
import com.talvotra.engine.ui.Form;
import com.talvotra.ui.control.Widget;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Map events: trigger scripts, their conditions and conducts, the game modes 2-9 and the JavaScript host. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/** where the hero stands */
	static final int HERO_X = 200, HERO_Y = 200;

	File assets;
	Launcher game;
	EngineFacade engine;

	@After
	public void shippedAssets() {
		System.clearProperty("game.assets");
	}

	// ---------------------------------------------------------------- tests

	@Test
	public void triggerRunsConductsUntilOneWaitsThenLeadsOnAndReturnsToTheStage() throws Exception {
		Bytes s = new Script(1).group(1);
		s.node(0, 0, 4).conditions(1).cond(1).s(0).b(0).i(0); // CounterCondition var0 == 0
		s.conducts(5);
		s.conduct(31).b(30); // SetFpsAction 30
		s.conduct(9).s(0).b(1).i(1).i(0); // RandomCounterAction var0 = 1
		s.conduct(28).b(0).s(3); // DialogControlAction: modal ui/3.u, wait until it closes
		s.conduct(8).s(0).b(1).b(5); // SetTaskStateAction task0 = 5
		s.conduct(37).i(1); // CallScriptAction text 1: record,this,true,7
		startStage(s.bytes());

		// the node fired once and ran its conducts up to the modal form: game mode 9 waits for it
		assertEquals(1, var(0));
		assertEquals(0, task(0));
		assertEquals(33, field(engine, "frameDelayMs"));
		assertEquals(9, scene());
		assertEquals("modal", dialog().title);
		frames(200);
		assertEquals(0, task(0));

		// a touch on the form's button reaches its JS MouseUp handler, which closes the form: the conducts lead on
		tap(400, 220);
		frames(200);
		assertEquals(5, task(0));
		assertTrue(js("log"), js("log").matches("up:\\d+,\\d+;closing:modal;FixedActor,true,7;"));
		assertEquals(0, scene());
		// its condition is false now: it does not fire again
		frames(200);
		assertTrue(js("log"), js("log").matches("up:\\d+,\\d+;closing:modal;FixedActor,true,7;"));
	}

	@Test
	public void triggersFireOnNearnessActionKeyAndTouch() throws Exception {
		Bytes s = new Script(1).group(4);
		s.node(0, 0, 0).conditions(0).conducts(1).conduct(9).s(1).b(0).i(1).i(0); // near: var1 += 1
		s.node(0, 0, 5).conditions(0).conducts(1).conduct(9).s(2).b(0).i(1).i(0); // not near: var2 += 1
		s.node(0, 0, 1).conditions(0).conducts(1).conduct(9).s(3).b(0).i(1).i(0); // action key and near: var3 += 1
		s.node(0, 0, 4).conditions(1).cond(13).s(1).z(true) // a touch on actor 1
				.conducts(1).conduct(9).s(0).b(0).i(1).i(0); // var0 += 1
		startStage(s.bytes());

		frames(200);
		assertTrue(var(1) > 0);
		assertEquals(0, var(2));
		assertEquals(0, var(3));
		assertEquals(0, var(0));

		key(KeyEvent.ACTION_DOWN);
		frames(100);
		key(KeyEvent.ACTION_UP);
		frames(100);
		assertEquals(1, var(3));

		int x = HERO_X - TileMap.getCameraX(), y = HERO_Y - TileMap.getCameraY();
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(20);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(100);
		assertTrue(var(0) > 0);
		int touched = var(0);
		touch(MotionEvent.ACTION_DOWN, x + 100, y + 100);
		frames(100);
		touch(MotionEvent.ACTION_UP, x + 100, y + 100);
		assertEquals(touched, var(0));

		// the hero walks off the trigger's area
		actor(0).setPosition((short) (HERO_X + 100), (short) HERO_Y);
		int near = var(1);
		frames(200);
		assertEquals(near, var(1));
		assertTrue(var(2) > 0);
	}

	@Test
	public void allOrAnyConditionsOfEveryTypeDecideWhetherANodeFires() throws Exception {
		Bytes s = new Script(1).group(2);
		s.node(0, 0, 4).conditions(13); // all of these are true
		s.cond(0).s(0).b(0).b(0); // task0 == 0
		s.cond(1).s(3).b(0).i(0); // var3 == 0
		s.cond(3).s(0).b(7).b(0).s(HERO_X); // hero x == HERO_X
		s.cond(3).s(0).b(17).b(0).s(8); // hero box left + width == 8
		s.cond(4).s(1).b(3).z(true); // actor 1 has status bit 3
		s.cond(5).s(0).b(13).b(0).i(1); // hero property 13 (level) == 1
		s.cond(6).s(1).s(0).b(3).i(0); // actor 1 custom 0 >= 0
		s.cond(7).s(0).s(0).b(0); // hero direction == 0
		s.cond(9).s(0).b(0); // message 0 answered 0
		s.cond(10).b(3).b(0).z(true); // no key just pressed
		s.cond(11).s(0).b(3).s(3).b(0).s(0).b(4).s(0); // var3 == task0
		s.cond(12).s(0).b(0).s(7).b(0).s(0).b(0).s(8).b(0).s(0).b(0).s(0).z(false).i(HERO_X + HERO_Y); // x + y == sum
		s.cond(12).s(0).b(0).s(7).b(2).s(0).b(3).s(3).b(0).s(0).b(4).s(0).z(true).i(0); // x * var3 == task0
		s.conducts(1).conduct(9).s(1).b(0).i(1).i(0); // var1 += 1
		s.node(1, 0, 4).conditions(7); // none of these is true
		s.cond(0).s(0).b(1).b(0); // task0 != 0
		s.cond(8).s(0).b(0).s(1); // ClearUnitCondition
		s.cond(13).s(1).z(true); // a touch on actor 1
		s.cond(3).s(0).b(7).b(2).s(HERO_X); // hero x > HERO_X
		s.cond(4).s(1).b(1).z(true); // actor 1 has status bit 1
		s.cond(10).b(0).b(4).z(true); // the action key just pressed
		s.cond(0).s(0).b(4).b(0); // task0 < 0
		s.conducts(1).conduct(9).s(2).b(0).i(1).i(0); // var2 += 1
		startStage(s.bytes());

		frames(200);
		assertTrue(var(1) > 0);
		assertEquals(0, var(2));
	}

	@Test
	public void nodeTypesRestartSkipAndLeadOn() throws Exception {
		Bytes s = new Script(1).group(5);
		// type 2: while var0 < 3, var0 += 1 and the next run restarts at node 0
		s.node(0, 2, 4).conditions(1).cond(1).s(0).b(4).i(3).conducts(1).conduct(9).s(0).b(0).i(1).i(0);
		// type 0: var1 += var0, var2 += 1
		s.node(0, 0, 4).conditions(1).cond(0).s(0).b(0).b(0).conducts(2);
		s.conduct(35).s(0).b(3).s(1).b(0).s(0).b(3).s(0).b(0).i(0);
		s.conduct(9).s(2).b(0).i(1).i(0);
		// type 1: skipped while the node before it fires
		s.node(0, 1, 4).conditions(1).cond(0).s(0).b(0).b(0).conducts(1).conduct(9).s(3).b(0).i(1).i(0);
		// a node without conditions fires, so the type 1 node after it is skipped
		s.node(0, 0, 4).conditions(0).conducts(1).conduct(10).b(0);
		s.node(0, 1, 4).conditions(0).conducts(1).conduct(9).s(3).b(0).i(1).i(0);
		prepare(s.bytes());
		// the same in the hero's AI: a rule without conditions holds, so the mode 1 rule after it is skipped
		write("scene/ai/0.ai", new Bytes().s(2).b(0).b(0).s(0).s(1).s(0).b(5).b(1).b(0).s(0).s(1).s(13).s(3).b(0).i(1).i(0).bytes());
		launch();

		frames(300);
		assertEquals(3, var(0));
		assertTrue(var(2) > 0);
		assertEquals(3 * var(2), var(1));
		assertEquals(0, var(3));
	}

	@Test
	public void aiConditionsOnAMissingUnitAreFalseAndItsTerminalsPassItOver() throws Exception {
		prepare(new byte[] { 0, 1, 0, 0 });
		Bytes ai = new Bytes().s(2);
		// rule 0: any of two conditions on the missing unit 9, then var0 += 1
		ai.b(0).b(1).s(2);
		ai.s(7).s(0).s(9).b(0).z(true); // the hero within unit 9's box
		ai.s(9).s(9).b(1).s(0).b(0).s(0).b(3).s(0); // unit 9's property 0 == var0
		ai.s(1).s(13).s(0).b(0).i(1).i(0);
		// rule 1: the hero finds itself (sprite 0, as 0 * 0 == 0), the terminals on unit 9 pass it over, then var1 += 1
		ai.b(0).b(0).s(0).s(7);
		ai.s(12).b(0).b(0).b(1).b(0).s(0).b(2).s(0).b(0).s(0).b(0).s(0).b(0).s(0);
		ai.s(27).s(9).s(0); // its custom 0 as its animation set
		ai.s(19).s(9); // it follows the touch
		ai.s(9).s(9).b(2).s(0).b(1).s(9).b(1).s(0).b(0).s(0).b(3).s(0); // its custom 0 = its property 0 + var0
		ai.s(26).s(9); // it is shown again
		ai.s(25).s(9).s(0).b(1).i(1).i(0).z(false).s(0).s(0); // a copy of it at its custom 0,0
		ai.s(13).s(1).b(0).i(1).i(0);
		write("scene/ai/0.ai", ai.bytes());
		launch();
		touch(MotionEvent.ACTION_DOWN, 100, 100);
		frames(50);
		touch(MotionEvent.ACTION_MOVE, 120, 100);
		frames(50);
		touch(MotionEvent.ACTION_UP, 120, 100);
		assertEquals(0, var(0));
		assertTrue(var(1) > 0);
	}

	@Test
	public void movesDelayedActionsEffectTransitionAndTweenWaitThenReturnToTheStage() throws Exception {
		Bytes s = new Script(1).group(1);
		s.node(0, 0, 4).conditions(1).cond(1).s(0).b(0).i(0).conducts(8);
		s.conduct(9).s(0).b(1).i(1).i(0); // var0 = 1
		s.conduct(35).s(0).b(0).s(15).b(1).s(0).b(3).s(3).b(0).i(4); // hero speed (base 15) = var3 + 4
		s.conduct(0).s(1).s(0).s(HERO_X + 64).s(HERO_Y).b(3).b(0).s(0).s(0).s(0).z(false); // mode 2: hero moves 64 px right
		s.conduct(3).s(1).s(0).b(0).b(0).s(0).b(0).b(1).s(5); // mode 6: hero action once after 5 ticks
		s.conduct(14).s(0).s(8); // mode 3: the view travels to the hero at 8 px a frame
		s.conduct(16).b(3).s(40).s(10); // mode 4: bars close in
		s.conduct(38).s(0).s(0).s(0).b(0).b(0).b(10).s(5); // mode 5: pointer tween 0..10 in 5 steps
		s.conduct(9).s(1).b(1).i(1).i(0); // var1 = 1
		startStage(s.bytes());

		StringBuilder modes = new StringBuilder();
		for (int i = 0; i < 200 && var(1) == 0; i++) {
			frames(17);
			if (modes.length() == 0 || modes.charAt(modes.length() - 1) != (char) ('0' + scene())) modes.append(scene());
		}
		assertEquals(1, var(1));
		assertTrue(modes.toString(), modes.toString().matches("2+6+3+4+5+[01]*0"));
		assertEquals(HERO_X + 64, actor(0).getX());
		assertEquals(HERO_Y, actor(0).getY());
	}

	@Test
	public void textBoxPagesThenChoiceDialogueLeadsOnWithTheChosenLine() throws Exception {
		Bytes s = new Script(1).group(2);
		s.node(0, 0, 4).conditions(1).cond(1).s(0).b(0).i(0).conducts(3);
		s.conduct(9).s(0).b(1).i(1).i(0); // var0 = 1
		s.conduct(18).s(0).i(0xffffffff).b(16).b(0).z(false).s(1).s(0).s(0).i(6); // text box ui/1.u: speaker 0, text 6, the hero's portrait
		s.conduct(19).s(0).s(2).z(false); // choice dialogue: message 0 in ui/2.u
		s.node(0, 0, 4).conditions(1).cond(9).s(0).b(1) // the second option was chosen
				.conducts(1).conduct(9).s(1).b(1).i(7).i(0); // var1 = 7
		startStage(s.bytes());

		// mode 8: the text box's JS onLoad bound its views; a touch and the action key turn its pages
		assertEquals(8, scene());
		assertEquals("tb", dialog().title);
		frames(100);
		tap(200, 350);
		frames(100);
		assertEquals("tb", dialog().title);
		key(KeyEvent.ACTION_DOWN);
		frames(100);
		key(KeyEvent.ACTION_UP);
		frames(100);

		// mode 9: the choice dialogue's JS onLoad filled the question and the options
		assertEquals(9, scene());
		Form choice = dialog();
		assertEquals("ch", choice.title);
		assertEquals("Which way?", choice.getControl(0).getText());
		assertEquals(2, choice.getControl(1).getChildren().size());
		assertEquals("Right", ((Widget) choice.getControl(1).getChildren().get(1)).getText());
		assertEquals(0, var(1));
		tap(300, 216);
		frames(200);
		assertEquals(0, scene());
		assertEquals(7, var(1));
	}

	@Test
	public void conductsSetValuesFlagsViewSoundSaveStatisticsNotifyJsAndChangeStage() throws Exception {
		List<String> posts = new ArrayList<>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/tag", x -> {
			synchronized (posts) {
				posts.add(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			}
			x.sendResponseHeaders(200, -1);
			x.close();
		});
		server.start();
		try {
			Bytes s = new Script(1).group(2);
			s.node(0, 0, 4).conditions(1).cond(1).s(0).b(0).i(0).conducts(18);
			s.conduct(9).s(0).b(1).i(1).i(0); // var0 = 1
			s.conduct(5).s(0).b(4).b(1).i(50); // hero property 4 = 50
			s.conduct(5).s(0).b(4).b(0).i(5); // hero property 4 += 5
			s.conduct(6).s(1).s(0).b(0).i(3); // actor 1 custom 0 += 3
			s.conduct(36).s(0).b(2).s(0).b(1).s(0).b(0).s(7).b(2).s(0).b(3).s(0); // hero custom 0 = hero x * var0
			s.conduct(8).s(0).b(0).b(2); // task0 += 2
			s.conduct(30).s(1).b(5).z(true); // actor 1 status bit 5
			s.conduct(17).b(1).s(2).s(3).s(4).s(5); // scrolling: down, step 2, period 3
			s.conduct(34).z(true).s(0).s(0).s(320).s(240); // camera area
			s.conduct(15).s(1); // the camera follows actor 1
			s.conduct(24).s(0).b(-1).b(0); // play the music of list 11
			s.conduct(26).b(0); // save the game in rec slot 0
			s.conduct(26).b(2); // save the super-global variables
			s.conduct(11).utf("level").i(3); // statistics tag
			s.conduct(33).s(0).b(1).s(9); // tell JS about the hero
			s.conduct(12).s(0).s(100).s(120).b(0).s(0); // move the hero on this stage
			s.conduct(31).b(20); // 20 frames a second
			s.conduct(25).s(0); // stop the music
			// once task0 == 2 and the action key is pressed: task0 = 3 and on to stage 1 behind the loading form ui/3.u
			s.node(0, 0, 4).conditions(2).cond(0).s(0).b(0).b(2).cond(10).b(0).b(4).z(true).conducts(2);
			s.conduct(8).s(0).b(1).b(3);
			s.conduct(12).s(1).s(48).s(64).b(0).s(3);
			prepare(s.bytes());
			write("configs/statistics.config.xml", ("ENABLE=true\nURL=http://127.0.0.1:" + server.getAddress().getPort()
					+ "/tag\nGAME=game\nCHANNEL=test\n").getBytes(StandardCharsets.UTF_8));
			write("map/1.map", map());
			write("scene/1.scene", stageFile());
			write("scene/script/1.script", new byte[] { 0, 1, 0, 0 });
			launch();
			Actor hero = actor(0);

			assertEquals(1, var(0));
			assertEquals(2, task(0));
			assertEquals(55, hero.properties[4]);
			assertEquals(3, actor(1).customData[0]);
			assertEquals(HERO_X, hero.customData[0]);
			assertTrue(actor(1).hasStatus(32));
			assertEquals(50, field(engine, "frameDelayMs"));
			assertEquals(1, TileMap.getDirection());
			assertEquals(2, TileMap.getScrollStep());
			assertEquals(3, TileMap.getScrollPeriod());
			assertEquals(320, stage().getViewport().width);
			assertEquals(actor(1), stage().getSelected());
			assertEquals(100, hero.getX());
			assertEquals(120, hero.getY());
			assertEquals("[setVolume, setLooping, isPlaying, play, stop, dispose]", audio.toString());
			assertFalse(engine.getGameDataAddin().getKeyMap().containsKey("scene/gamedata/music.ogg"));
			File record = new File(game.getFilesDir(), "record");
			assertTrue(new File(record, "0.rec").length() > 0);
			assertTrue(new File(record, "0.ssv").exists());
			assertTrue(js("log"), js("log").endsWith(";notify:PlayerActor,1,9;"));

			// the action key: stage 1 is entered behind the loading form on the loader thread; then the form closes
			key(KeyEvent.ACTION_DOWN);
			waitFor(() -> engine.getCurSceneId() == 1 && js("loaded").equals("02"));
			key(KeyEvent.ACTION_UP);
			frames(100);
			assertEquals(3, task(0));
			assertEquals(Arrays.asList(engine.getGameForm()), field(engine.getUIAddin(), "dialogs"));
			assertFalse(engine.getGameForm().isHidden());
			assertEquals(48, engine.getCurHero().getX());
			assertEquals(64, engine.getCurHero().getY());
			waitFor(() -> {
				synchronized (posts) {
					return posts.stream().anyMatch(b -> b.contains("value=3") && b.contains("channel=test"));
				}
			});
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void jsHostEvaluatesUiJsOnceAndCallsTheNamedCallbacks() throws Exception {
		startStage(new byte[] { 0, 1, 0, 0 });
		assertEquals("1", js("evaluations"));
		assertEquals(engine.getVersion(), js("engine.getVersion()"));
		assertTrue(js("progressed"), js("progressed").endsWith("98,99,100,"));
		engine.getJsBridge().callFunction("eval", "engine.getCurrentDayFromLocal('onDay')");
		long day = System.currentTimeMillis() / 86400000 * 86400000;
		waitFor(() -> js("log").startsWith("day:"));
		assertEquals("day:" + day + ";", js("log"));
		engine.getJsBridge().callFunction("eval", "engine.setJsChargeCallback('onCharge'); engine.doCharge('mm', 'p', 'item', 1, 'x')");
		// the billing stand-in answers unpaid: the charge callback gets its code, the index and the payload
		waitFor(() -> js("log").contains("charge:"));
		assertTrue(js("log"), js("log").matches("day:\\d+;charge:\\d+,1,x;"));
	}

	// ---------------------------------------------------------------- the stage

	/** writes the stage files, starts the game, enters stage 0 through ui.js and waits until it is loaded */
	void startStage(byte[] script) throws Exception {
		prepare(script);
		launch();
	}

	void prepare(byte[] script) throws IOException {
		assets = GameTestSupport.assets();
		write("scene/script/0.script", script);
		write("map/0.map", map());
		write("scene/0.scene", stageFile());
		write("scene/ai/0.ai", new byte[] { 0, 0 });
		write("scene/gamedata/gamedata.bin", gamedata());
		write("animation/animation.bin", new byte[] { 0, 0, 0, 0, 0, 1 });
		write("animation/0.a", animation());
		write("characters/text.txt", String.join("\n", TEXT).getBytes(StandardCharsets.UTF_8));
		write("ui/ui.js", UI_JS.getBytes(StandardCharsets.UTF_8));
		write("ui/1.u", textboxForm());
		write("ui/2.u", choiceForm());
		write("ui/3.u", modalForm());
	}

	/** starts the game; the audio records what is played; JS enters the first stage */
	void launch() throws Exception {
		game = GameTestSupport.start().get();
		engine = EngineFacade.getInstance();
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] { Audio.class }, (p, m, a) -> {
			if (!m.getName().equals("newMusic")) return null;
			return Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[] { Music.class }, (q, n, b) -> {
				audio.add(n.getName());
				return n.getReturnType() == boolean.class ? false : n.getReturnType() == float.class ? 0f : null;
			});
		});
		engine.getJsBridge().callFunction("start");
		waitFor(() -> js("loaded").equals("0"));
		frames(100);
	}

	final List<String> audio = new ArrayList<>();

	static final String[] TEXT = { "Start", "record,this,true,7", "Hero", "Which way?", "Left", "Right",
			"The first page of the box holds two lines, and the next page holds the rest of it", "OK" };

	static final String UI_JS = "var engine, log = '', loaded = '', modal;\n"
			+ "var evaluations = (typeof evaluations == 'number' ? evaluations : 0) + 1, progressed = '';\n"
			+ "function hs_main(e) { engine = e; engine.setJsGameLoadEventHandler('progress', 'loadDone', 'loadFailed');"
			+ " engine.setJsNotifyUpdateUIEventHandler('notify'); }\n"
			+ "function start() { engine.newGameLoad(0); }\n"
			+ "function progress(p) { progressed += p + ','; }\n"
			+ "function notify(actor, type, value) { log += 'notify:' + actor.getClass().getSimpleName() + ',' + type + ',' + value + ';'; }\n"
			+ "function onDay(v) { log += 'day:' + v + ';'; }\n"
			+ "function onCharge(code, index, payload) { log += 'charge:' + code + ',' + index + ',' + payload + ';'; }\n"
			+ "function loadDone(i, hero) { loaded += i; if (i == 0) engine.showGameEngineForm(); }\n"
			+ "function loadFailed() { loaded += 'failed'; }\n"
			+ "function get(name) { return String(eval(name)); }\n"
			+ "function record(a, b, c) { log += a.getClass().getSimpleName() + ',' + b + ',' + c + ';'; }\n"
			+ "function modal_onLoad(form, ev) { modal = form; form.getControl(0).addMouseUp('closeModal'); form.addFormClosing('modalClosing'); }\n"
			+ "function closeModal(sender, state) { log += 'up:' + state.getX() + ',' + state.getY() + ';'; modal.close(); }\n"
			+ "function modalClosing(sender, ev) { log += 'closing:' + sender.title + ';'; }\n"
			+ "function tb_onLoad(form, ev) { engine.setNoInteractiveDialogForm(0, form, form.getControl(0), form.getControl(1)); }\n"
			+ "function ch_onLoad(form, ev) { engine.setInteractiveDialogForm(form, form.getControl(0), form.getControl(1)); }\n";

	String js(String expression) {
		try {
			return (String) engine.getJsBridge().callFunction("get", expression);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	int scene() {
		return (Integer) field(engine, "currentScene");
	}

	int var(int i) {
		return ((SystemVariable) engine.getGameDataAddin().getList1()[i]).getValue();
	}

	int task(int i) {
		return ((TaskEntry) engine.getGameDataAddin().getList0()[i]).getState();
	}

	Form dialog() {
		return (Form) field(engine.getUIAddin(), "currentDialog");
	}

	SpriteManager stage() {
		return (SpriteManager) field(engine.getSceneAddin().getManager(), "currentStage");
	}

	Actor actor(int i) {
		return stage().getSprite(i);
	}

	/** a touch down and up at a point of the 800x480 design size */
	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, int x, int y) {
		int w = game.getResources().getDisplayMetrics().widthPixels, h = game.getResources().getDisplayMetrics().heightPixels;
		GameTestSupport.touch(game, action, x * w / 800, y * h / 480);
	}

	void key(int action) {
		GameTestSupport.gameView(game).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			frames(20);
			Thread.sleep(5);
		}
		assertTrue(condition.getAsBoolean());
	}

	void write(String name, byte[] data) throws IOException {
		File f = new File(assets, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
	}

	/** a 60x40 map of 16x16 walkable tiles without art (larger than the 800x480 view) */
	static byte[] map() throws IOException {
		Bytes o = new Bytes();
		o.s(16).s(16).s(60).s(40);
		o.i(3).s(-1).s(0).s(0);
		for (int k = 0; k < 2400; k++) o.s(0);
		o.s(0).s(0);
		for (int k = 0; k < 2400; k++) o.b(0);
		return o.bytes();
	}

	/** actor 0 the hero (PlayerActor), actor 1 the trigger actor (FixedActor, trigger group 0, a 32x32 area around the hero) */
	static byte[] stageFile() throws IOException {
		int x = HERO_X, y = HERO_Y;
		Bytes o = new Bytes();
		o.s(0).s(0).s(2);
		o.s(20).s(0).s(0).s(1).s(-8).s(-8).s(16).s(16).s(HERO_X).s(HERO_Y).s(0).s(0).s(0).s(0).s(0).s(1).s(0).s(-1).s(-1)
				.s(24).s(0);
		o.s(1).i(0);
		o.s(20).s(7).s(1).s(1).s(x - 16).s(y - 16).s(32).s(32).s(x).s(y).s(0).s(0).s(0).s(0).s(0).s(1).s(0).s(-1).s(0)
				.s(24).s(0);
		o.s(1).i(0);
		return o.bytes();
	}

	/**
	 * one task, four system variables (reset on new game), the hero's name, one message with two options, one sound
	 * file, one hero class
	 */
	static byte[] gamedata() throws IOException {
		Bytes o = new Bytes();
		o.i(1);
		for (int k = 0; k < 12; k++) o.s(0);
		o.s(1).i(0).b(0).i(0); // 0 task
		o.s(4).b(1).b(1).b(1).b(1); // 1 system variables
		o.s(1).i(2).i(0); // 2 speaker name
		o.s(1).i(3).b(2).i(4).i(5); // 3 message
		for (int g = 4; g < 8; g++) o.s(0);
		o.s(1).b(0).s(1).s(99).b(0).b(0).b(0); // 8 class growth
		for (int k = 0; k < 17 * 4; k++) o.i(0);
		o.s(0).s(0);
		o.s(1).utf("music.ogg"); // 11 sound
		o.s(0).s(0);
		return o.bytes();
	}

	/** one sequence with one frame whose boxes are 16x16 around the actor's position */
	static byte[] animation() throws IOException {
		Bytes o = new Bytes();
		o.s(1).s(1);
		for (int k = 0; k < 3; k++) o.s(-8).s(-8).s(16).s(16);
		o.b(1).b(0).s(0).s(0).s(0);
		return o.bytes();
	}

	/** the text box: a button (the text) and a label (the portrait) */
	static byte[] textboxForm() throws IOException {
		Bytes o = new Bytes().utf("tb").s(0);
		element(o, 4, 0, 0, 800, 480, 2);
		element(o, 1, 100, 300, 150, 100, 0);
		element(o, 2, 20, 300, 80, 100, 0);
		return o.bytes();
	}

	/** the choice dialogue: a label (the question) and a list with its item template */
	static byte[] choiceForm() throws IOException {
		Bytes o = new Bytes().utf("ch").s(0);
		element(o, 4, 0, 0, 800, 480, 2);
		element(o, 2, 200, 100, 400, 40, 0);
		element(o, 5, 200, 150, 400, 200, 1);
		element(o, 6, 3, 3, 394, 40, 0);
		return o.bytes();
	}

	/** a modal form with one button */
	static byte[] modalForm() throws IOException {
		Bytes o = new Bytes().utf("modal").s(0);
		element(o, 4, 0, 0, 800, 480, 1);
		element(o, 1, 350, 200, 100, 40, 0);
		return o.bytes();
	}

	/** one element of a .u layout (engine-ui.md §5) without frames; its children follow */
	static void element(Bytes o, int type, int left, int top, int width, int height, int children) throws IOException {
		o.b(type).i(0).s(left).s(top).s(width).s(height).s(0).s(0).s(width).s(height);
		o.z(true).z(false).z(true).z(false).z(true).z(false).b(1).b(-1).b(-1);
		o.i(0xff000000).i(0xff202020).i(0).i(0xff000000).i(0xffffffff).b(16).i(-1).s(0);
		for (int k = 0; k < 6; k++) o.b(0);
		for (int k = 0; k < 6; k++) o.z(false);
		o.i(children);
	}

	/** builder of big-endian data */
	static class Bytes {
		final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		final DataOutputStream out = new DataOutputStream(buffer);

		Bytes b(int v) throws IOException {
			out.writeByte(v);
			return this;
		}

		Bytes s(int v) throws IOException {
			out.writeShort(v);
			return this;
		}

		Bytes i(int v) throws IOException {
			out.writeInt(v);
			return this;
		}

		Bytes z(boolean v) throws IOException {
			out.writeBoolean(v);
			return this;
		}

		Bytes utf(String v) throws IOException {
			out.writeUTF(v);
			return this;
		}

		Bytes group(int nodes) throws IOException {
			return s(nodes);
		}

		Bytes node(int conditionMode, int type, int checkId) throws IOException {
			return b(conditionMode).b(type).b(checkId);
		}

		Bytes conditions(int n) throws IOException {
			return s(n);
		}

		Bytes cond(int id) throws IOException {
			return s(id);
		}

		Bytes conducts(int n) throws IOException {
			return s(n);
		}

		Bytes conduct(int id) throws IOException {
			return s(id);
		}

		byte[] bytes() {
			return buffer.toByteArray();
		}
	}

	/** a trigger script (engine-scripting.md §5.2): group counts, nodes, their conditions and conducts */
	static class Script extends Bytes {
		Script(int groups) throws IOException {
			s(groups);
		}
	}
}
