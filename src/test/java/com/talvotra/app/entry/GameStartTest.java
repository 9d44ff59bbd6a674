package com.talvotra.app.entry;

import static com.talvotra.GameTestSupport.field;
import static com.talvotra.GameTestSupport.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.talvotra.GameTestSupport;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.gamedata.SystemVariable;
import com.talvotra.engine.input.InputManager;
import com.talvotra.engine.ui.Form;
import com.talvotra.engine.ui.UiManager;
import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.TouchListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
	@After
	public void shippedAssets() {
		System.clearProperty("game.assets");
	}

	@Test
	public void gameStartsRendersAndTakesInput() throws Exception {
		ActivityController<Launcher> c = GameTestSupport.start();
		Launcher game = c.get();
		EngineFacade engine = EngineFacade.getInstance();
		String[] modules = { "TextTable", "AnimationPool", "UiManager", "MapManager", "GameData", "ScriptRunner", "Scene",
				"AiScriptManager", "PathLoader", "ParticleManager", "ScriptHost", "StatisticsManager" };
		for (int i = 0; i < modules.length; i++)
			assertEquals(modules[i], engine.getModule(i).getClass().getSimpleName());
		assertEquals("Start", engine.getText(0));

		// hs_main opened the main form, which the UI module drew with its animations and script host
		UiManager ui = engine.getUIAddin();
		assertNotNull(ui.getAnimations());
		assertNotNull(field(ui, "host"));
		Form form = (Form) field(ui, "currentDialog");
		assertEquals("main", form.title);
		final List<String> calls = new ArrayList<>();
		final GL20 gl = Gdx.gl;
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) -> {
			calls.add(m.getName());
			return m.invoke(gl, a);
		});
		frames(50);
		assertTrue(calls.contains("glClear"));
		assertTrue(calls.contains("glDrawArrays"));

		// a touch on the button (design 350,200 100x40 on the 800x480 design size) reaches it through the UI module
		final List<String> touches = new ArrayList<>();
		form.getControl(0).addTouchDownListener(new TouchListener() {
			@Override
			public void onTouch(Object sender, MouseState state) {
				touches.add(state.getX() + "," + state.getY());
			}
		});
		int w = game.getResources().getDisplayMetrics().widthPixels, h = game.getResources().getDisplayMetrics().heightPixels;
		GameTestSupport.touch(game, MotionEvent.ACTION_DOWN, 400 * w / 800, 220 * h / 480);
		GameTestSupport.touch(game, MotionEvent.ACTION_UP, 400 * w / 800, 220 * h / 480);
		assertEquals(1, touches.size());

		// a key reaches the input module
		GameTestSupport.gameView(game).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 2, (byte) 2, true));
		GameTestSupport.gameView(game).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		InputManager.updateAll();
		assertTrue(InputManager.checkState((byte) 2, (byte) 2, false));

		// no frames while paused, frames again after resume
		c.pause();
		calls.clear();
		frames(100);
		assertEquals(0, calls.stream().filter("glClear"::equals).count());
		c.resume();
		frames(100);
		assertTrue(calls.contains("glClear"));

		// destroy releases the engine and its modules
		c.pause().stop().destroy();
		assertNull(field(engine, "modules"));
		assertNull(field(ui, "dialogs"));
	}

	@Test
	public void superGlobalVariablesLoadFromTheSsvRecord() throws Exception {
		File assets = GameTestSupport.assets();
		// gamedata with one super-global system variable (flag 0)
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(assets, "scene/gamedata/gamedata.bin")))) {
			out.writeInt(0);
			for (int i = 0; i < 12; i++) out.writeShort(0);
			out.writeShort(0);
			out.writeShort(1);
			out.writeByte(0);
			for (int i = 2; i < 14; i++) out.writeShort(0);
		}
		File record = new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "record");
		record.mkdirs();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(record, "0.ssv")))) {
			out.writeInt(42);
		}
		GameTestSupport.start();
		SystemVariable v = (SystemVariable) EngineFacade.getInstance().getGameDataAddin().getList1()[0];
		assertEquals(42, v.getValue());
	}
}
