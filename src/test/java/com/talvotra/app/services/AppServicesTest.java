package com.talvotra.app.services;

import static com.talvotra.GameTestSupport.field;
import static com.talvotra.GameTestSupport.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.KeyEvent;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.lorvilix.RLA;
import com.talvotra.GameTestSupport;
import com.talvotra.app.entry.Launcher;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.platform.render.AudioPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mm.purchasesdk.Purchase;

/**
 * The game's app services as the launcher starts them: purchase, anti-cheat, exit, share, open URL, messages,
 * sound setting, ads, and the modules' lifecycle.
 */
@RunWith(RobolectricTestRunner.class)
public class AppServicesTest {
	private static final String UI_JS = "var game, charged = '';\n"
			+ "function hs_main(engine) {\n"
			+ "	game = engine;\n"
			+ "	engine.getUIAddin().createDialog('main.u').showDialog();\n"
			+ "	engine.setJsChargeCallback('onCharge');\n"
			+ "}\n"
			+ "function main_onLoad(form, event) {}\n"
			+ "function buy(name) { game.doCharge('mm', 'op', name, 3, 'bag'); }\n"
			+ "function onCharge(result, index, payload) { charged += result + ',' + index + ',' + payload + ';'; }\n"
			+ "function charges() { return charged; }\n"
			+ "function quit() { game.exitGameMessageBox(); }\n";

	private ActivityController<Launcher> controller;
	private Launcher game;
	private EngineFacade engine;

	@Before
	public void startGame() throws Exception {
		File assets = GameTestSupport.assets();
		Files.write(new File(assets, "ui/ui.js").toPath(), UI_JS.getBytes(StandardCharsets.UTF_8));
		Files.write(new File(assets, "configs/mmbillings.config.xml").toPath(),
				"APPID=300000000001\nAPPKEY=ABCDEF0123456789\ngold=30000000000101\n".getBytes(StandardCharsets.UTF_8));
		controller = GameTestSupport.start();
		game = controller.get();
		engine = EngineFacade.getInstance();
	}

	@After
	public void stopGame() {
		Purchase.setPaid(false);
		if (!controller.get().isDestroyed())
			controller.pause().stop().destroy();
		System.clearProperty("game.assets");
	}

	private Object js(String fn, Object... args) throws Exception {
		Object result = engine.getJsBridge().callFunction(fn, args);
		frames(50);
		return result;
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		frames(50);
	}

	private Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void purchaseAnswersTheJsCallbackUnpaidUntilTheSdkSaysPaid() throws Exception {
		js("buy", "gold");
		assertEquals("1,3,bag;", String.valueOf(js("charges")));
		Purchase.setPaid(true);
		js("buy", "gold");
		// a name the billing config doesn't list has no paycode: never paid
		js("buy", "silver");
		assertEquals("1,3,bag;0,3,bag;1,3,bag;", String.valueOf(js("charges")));
		assertTrue(game.checkBilling());
	}

	@Test
	public void antiCheatChecksEveryFiveSecondsAndItsDialogEndsTheApp() throws Exception {
		frames(100);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		ActivityManager.RunningAppProcessInfo cheat = new ActivityManager.RunningAppProcessInfo("COM.Example.Cheat", 99, null);
		List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>(((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses());
		processes.add(cheat);
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
		long end = System.currentTimeMillis() + 8000;
		while (ShadowAlertDialog.getLatestAlertDialog() == null) {
			assertTrue("no anti-cheat dialog", System.currentTimeMillis() < end);
			Thread.sleep(50);
			frames(10);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(com.talvotra.app.R.string.anti_cheat_message), shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitAsksFirstAndTheBackKeyIsSwallowed() throws Exception {
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		game.onBackPressed();
		assertFalse(game.isFinishing());

		js("quit");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(game.getString(com.talvotra.app.R.string.exit_message), shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		js("quit");
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void shareSendsSubjectTextAndTheScreenshot() throws Exception {
		engine.share();
		Intent share = started();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(game.getString(com.talvotra.app.R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(game.getString(com.talvotra.app.R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
		byte[] png = Files.readAllBytes(new File(image.getPath()).toPath());
		assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
	}

	@Test
	public void openUrlFollowsItsSchemes() {
		game.openUrl("[systemBrowser]http://example.com/a");
		assertEquals(Uri.parse("http://example.com/a"), started().getData());
		game.openUrl("[rate]");
		assertEquals(Uri.parse("market://details?id=com.talvotra.app"), started().getData());
		game.openUrl("http://example.com/b");
		Intent plain = started();
		assertEquals(Intent.ACTION_VIEW, plain.getAction());
		assertEquals(Uri.parse("http://example.com/b"), plain.getData());
		// the billing browser belongs to the billing module: no browser opens
		game.openUrl("[billingBrowser]");
		assertNull(started());
	}

	@Test
	public void messagesSoundSettingAndAds() {
		engine.show("hello");
		frames(10);
		assertEquals("hello", ShadowToast.getTextOfLatestToast());

		assertTrue(engine.soundEnableOnEntry());
		game.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("sound", false).commit();
		assertFalse(engine.soundEnableOnEntry());

		engine.showAds("wall");
		assertEquals(RLA.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void modulesStartPauseResumeAndRelease() throws Exception {
		Object[] modules = ((Object[]) field(game, "modules")).clone();
		assertEquals(Boolean.TRUE, field(modules[1], "running"));

		// music pauses and resumes with the activity
		final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
		final boolean[] playing = new boolean[1];
		final Music music = (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class[] { Music.class }, (p, m, a) -> {
			calls.add(m.getName());
			if (m.getName().equals("play")) playing[0] = true;
			if (m.getName().equals("pause") || m.getName().equals("stop")) playing[0] = false;
			return m.getName().equals("isPlaying") ? playing[0] : null;
		});
		final Audio audio = Gdx.audio;
		Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class[] { Audio.class },
				(p, m, a) -> m.getName().equals("newMusic") ? music : m.invoke(audio, a));
		AudioPlayer bgm = engine.createMusic("bgm.ogg");
		Gdx.audio = audio;
		bgm.start();
		controller.pause();
		assertFalse(bgm.isPlaying());
		controller.resume();
		frames(50);
		assertTrue(bgm.isPlaying());
		bgm.close();

		// destroy releases the modules: the anti-cheat check stops, the billing module drops its request
		controller.pause().stop().destroy();
		assertEquals(Boolean.FALSE, field(modules[1], "running"));
		assertNull(field(modules[0], "request"));
		assertNull(field(game, "modules"));
	}
}
