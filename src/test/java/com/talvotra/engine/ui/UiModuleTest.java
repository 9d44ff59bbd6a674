package com.talvotra.engine.ui;

import static com.talvotra.GameTestSupport.field;
import static com.talvotra.GameTestSupport.frames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.talvotra.GameTestSupport;
import com.talvotra.app.entry.Launcher;
import com.talvotra.engine.a.a.action.ShowTextAction;
import com.talvotra.engine.animation.Animation;
import com.talvotra.engine.bridge.EngineFacade;
import com.talvotra.engine.input.InputManager;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.ui.control.MouseState;
import com.talvotra.ui.control.PaintEvent;
import com.talvotra.ui.control.PainterListener;
import com.talvotra.ui.control.TouchListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVibrator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The UI module as the game starts it, on the test's own ui.js and .u dialogs (screen = design size 800x480). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp")
public class UiModuleTest {
	private Launcher game;
	private EngineFacade engine;
	private UiManager ui;
	private Form form;
	private final List<String> events = new ArrayList<>();

	/** one element of a .u layout */
	static final class El {
		final int type, left, top, width, height;
		int keyA = -1, keyB = -1, textId = -1, clickMode = 1, pressedAnim = -1;
		boolean selectable, enabled = true, checked;
		byte[] extra = {};
		final List<El> children = new ArrayList<>();

		El(int type, int left, int top, int width, int height) {
			this.type = type;
			this.left = left;
			this.top = top;
			this.width = width;
			this.height = height;
		}

		El text(int id) {
			textId = id;
			return this;
		}

		El keys(int a, int b) {
			keyA = a;
			keyB = b;
			return this;
		}

		El add(El... c) {
			for (El e : c) children.add(e);
			return this;
		}

		void write(DataOutputStream o) throws IOException {
			o.writeByte(type);
			o.writeInt(0);
			for (int v : new int[] { left, top, width, height, 0, 0, width, height }) o.writeShort(v);
			for (boolean b : new boolean[] { true, false, enabled, checked, selectable, false }) o.writeBoolean(b);
			o.writeByte(clickMode);
			o.writeByte(keyA);
			o.writeByte(keyB);
			for (int c : new int[] { 0xff000000, 0xffffffff, 0, 0xff000000, 0xffffffff }) o.writeInt(c);
			o.writeByte(12);
			o.writeInt(textId);
			o.writeShort(32);
			o.write(extra);
			for (int state = 0; state < 6; state++) {
				if (state == 2 && pressedAnim >= 0) {
					o.writeByte(1);
					o.writeShort(pressedAnim);
					o.writeShort(0);
				} else o.writeByte(0);
			}
			for (int state = 0; state < 6; state++) o.writeBoolean(false);
			o.writeInt(children.size());
			for (El c : children) c.write(o);
		}
	}

	private static El joystick(int left, int top, int mode, int... keys) {
		El e = new El(10, left, top, 100, 100).keys(0, 1);
		e.pressedAnim = 0;
		e.extra = new byte[] { (byte) mode, (byte) keys[0], (byte) keys[1], (byte) keys[2], (byte) keys[3], (byte) keys[4], (byte) keys[5] };
		return e;
	}

	private static void dialog(File assets, String title, int[] ids, El root) throws IOException {
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(assets, "ui/" + title + ".u")))) {
			o.writeUTF(title);
			o.writeShort(ids.length);
			for (int id : ids) o.writeInt(id);
			root.write(o);
		}
	}

	/** ui/<n>.a: one sequence of one frame, 20 wide (its source id), no cells */
	private static void animation(File assets, int n) throws IOException {
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(assets, "ui/" + n + ".a")))) {
			o.writeShort(1);
			o.writeShort(1);
			for (int i = 0; i < 12; i++) o.writeShort(0);
			o.writeByte(1);
			o.writeBoolean(false);
			o.writeShort(20);
			o.writeShort(0);
			o.writeShort(0);
		}
	}

	@Before
	public void startOnTheTestDialogs() throws Exception {
		File assets = GameTestSupport.assets();
		try (InputStream in = getClass().getResourceAsStream("ui.js")) {
			Files.copy(in, new File(assets, "ui/ui.js").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Files.write(new File(assets, "characters/text.txt").toPath(), "Start\nA\nB\nSecond\n".getBytes("UTF-8"));
		try (DataOutputStream o = new DataOutputStream(new FileOutputStream(new File(assets, "ui/animation.bin")))) {
			o.writeShort(0);
			o.writeShort(0);
			o.writeShort(2);
		}
		animation(assets, 0);
		animation(assets, 1);
		El a = new El(1, 10, 10, 100, 40).text(1);
		a.clickMode = 0;
		a.selectable = true;
		El b = new El(1, 200, 10, 100, 40).text(2);
		b.selectable = true;
		El bar = new El(11, 10, 300, 200, 20);
		bar.extra = new byte[] { 1, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 50 };
		dialog(assets, "test", new int[] { 0 }, new El(4, 0, 0, 800, 480).add(a, b,
				new El(2, 10, 100, 100, 20).text(0),
				new El(3, 10, 150, 200, 100).add(new El(1, 10, 10, 50, 30).keys(4, 4)),
				new El(9, 300, 100, 30, 30),
				new El(5, 300, 150, 150, 200).add(new El(6, 5, 5, 140, 30)),
				bar,
				joystick(500, 200, 0, 2, 3, -1, -1, -1, -1),
				new El(1, 650, 10, 100, 40).keys(5, -1),
				joystick(650, 300, 1, 2, 3, 6, 7, 8, 9)));
		dialog(assets, "second", new int[] { 1 }, new El(4, 100, 100, 400, 200).add(new El(1, 10, 10, 100, 40).text(3)));
		dialog(assets, "third", new int[] { 0 }, new El(4, 0, 0, 100, 100));

		game = GameTestSupport.start().get();
		engine = EngineFacade.getInstance();
		ui = engine.getUIAddin();
		form = (Form) field(ui, "currentDialog");
	}

	@After
	public void shippedAssets() {
		System.clearProperty("game.assets");
	}

	private Object js(String fn, Object... args) throws Exception {
		return engine.getJsBridge().callFunction(fn, args);
	}

	private void touch(int action, int x, int y) {
		GameTestSupport.touch(game, action, x, y);
	}

	/** a touch of several pointers (ids 0..n-1) on the game view; index names the pointer that goes down or up */
	private void pointers(int action, int index, int[]... xy) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xy.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xy.length];
		for (int i = 0; i < xy.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[i][0];
			c[i].y = xy[i][1];
		}
		long t = SystemClock.uptimeMillis();
		GameTestSupport.gameView(game).dispatchTouchEvent(MotionEvent.obtain(t, t, action | index << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				xy.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private TouchListener recorder(final String name) {
		return new TouchListener() {
			@Override
			public void onTouch(Object sender, MouseState s) {
				events.add(name + s.getMouseType() + ":" + s.getX() + "," + s.getY());
			}
		};
	}

	private static Control element(El e) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		e.write(new DataOutputStream(bytes));
		return UiManager.readElement(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	/** the clip a progress bar sets to paint its fill */
	private static String fillClip(ProgressBar bar) {
		final String[] clip = new String[1];
		bar.paint((RenderTarget) Proxy.newProxyInstance(RenderTarget.class.getClassLoader(), new Class[] { RenderTarget.class },
				(proxy, m, args) -> {
					if (m.getName().equals("setClipBounds")) clip[0] = Arrays.toString(args);
					return m.getReturnType() == int.class ? 0 : null;
				}));
		return clip[0];
	}

	private static boolean held(int engineKey) {
		InputManager.updateAll();
		return InputManager.checkState((byte) engineKey, (byte) 2, true);
	}

	@Test
	public void dialogLoadsIntoAFormTreeWithItsAnimationsAndRunsOnLoad() throws Exception {
		assertEquals("test", form.title);
		assertEquals("load:test", js("take_log"));
		String[] types = { "Button", "Button", "Label", "Panel", "CheckBox", "ListView", "ProgressBar", "Joystick", "Button", "Joystick" };
		assertEquals(types.length, form.getChildren().size());
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], form.getControl(i).getClass().getSimpleName());
		assertEquals("A", form.getControl(0).getText());
		assertEquals("Start", form.getControl(2).getText());
		assertEquals(300, form.getControl(5).getLeft());
		assertEquals("Button", form.getControl(3).getControl(0).getClass().getSimpleName());
		// the list keeps its ListItem as the item template, not as an item
		ListView list = (ListView) form.getControl(5);
		assertEquals(0, list.getChildren().size());
		assertEquals(140, list.getSelected().getWidth());

		// the listed animation is loaded and gives the joystick its pressed frame; the unlisted one is not loaded
		Animation[] anims = ui.getAnimations().getAnimations();
		assertNotNull(anims[0]);
		assertNull(anims[1]);
		assertSame(anims[0].getSequences()[0], ((Joystick) form.getControl(7)).getPressedFrame());
	}

	@Test
	public void dialogsStackOverTheGameFormCloseHideShowAndReleaseTheirAnimations() throws Exception {
		js("take_log");
		// a full-screen form as the game's (the engine's own one paints the scene, which needs a loaded stage)
		Form gameForm = new Form(800, 480);
		gameForm.addTouchDownListener(recorder("game"));
		gameForm.showDialog();
		Form second = (Form) js("open", "second.u");
		frames(50);
		assertSame(second, field(ui, "currentDialog"));
		assertEquals("load:second", js("take_log"));
		assertNotNull(ui.getAnimations().getAnimations()[1]);

		// touches go to the top dialog only, in its own coordinates
		second.getControl(0).addTouchDownListener(recorder("second"));
		form.getControl(1).addTouchDownListener(recorder("b"));
		touch(MotionEvent.ACTION_DOWN, 215, 30);
		touch(MotionEvent.ACTION_UP, 215, 30);
		touch(MotionEvent.ACTION_DOWN, 115, 115);
		touch(MotionEvent.ACTION_UP, 115, 115);
		assertEquals("[second0:5,5]", events.toString());

		// a hidden dialog is not painted until shown again
		final int[] paints = new int[1];
		second.addPainterListener(new PainterListener() {
			@Override
			public void onPaint(Object sender, PaintEvent e) {
				paints[0]++;
			}
		});
		second.hide();
		frames(50);
		assertEquals(0, paints[0]);
		second.show();
		frames(50);
		assertTrue(paints[0] > 0);

		// a dialog opened and closed in one frame closes only itself
		Form third = (Form) js("flash", "third.u");
		frames(50);
		assertTrue(third.isDisposed());
		assertFalse(second.isDisposed());
		assertSame(second, field(ui, "currentDialog"));
		assertEquals(3, ((List) field(ui, "dialogs")).size());

		// closing the top dialog leaves the game form on top, which then gets the touches
		second.close();
		frames(50);
		assertTrue(second.isDisposed());
		assertEquals("closing:second", js("take_log"));
		assertSame(gameForm, field(ui, "currentDialog"));
		events.clear();
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		touch(MotionEvent.ACTION_UP, 400, 240);
		assertEquals("[game0:400,240]", events.toString());

		// the closed dialog's animation is released at the next load; the one the test dialog shares with third stays
		js("flash", "third.u");
		assertNull(ui.getAnimations().getAnimations()[1]);
		assertNotNull(ui.getAnimations().getAnimations()[0]);
	}

	@Test
	public void rendersEveryFrameAndRoutesTheTouchesOfSeveralPointers() throws Exception {
		final int[] paints = new int[2];
		form.addPainterListener(new PainterListener() {
			@Override
			public void onPaint(Object sender, PaintEvent e) {
				paints[0]++;
			}
		});
		form.getControl(6).addPainterListener(new PainterListener() {
			@Override
			public void onPaint(Object sender, PaintEvent e) {
				paints[1]++;
			}
		});
		frames(160);
		assertTrue(paints[0] >= 8);
		assertEquals(paints[0], paints[1]);

		for (int i = 0; i < 2; i++) {
			form.getControl(i).addTouchDownListener(recorder(i == 0 ? "a" : "b"));
			form.getControl(i).addTouchDragListener(recorder(i == 0 ? "a" : "b"));
			form.getControl(i).addTouchUpListener(recorder(i == 0 ? "a" : "b"));
		}
		ShadowVibrator.reset();
		pointers(MotionEvent.ACTION_DOWN, 0, new int[] { 20, 20 });
		pointers(MotionEvent.ACTION_POINTER_DOWN, 1, new int[] { 20, 20 }, new int[] { 250, 30 });
		pointers(MotionEvent.ACTION_MOVE, 0, new int[] { 25, 23 }, new int[] { 260, 30 });
		pointers(MotionEvent.ACTION_POINTER_UP, 1, new int[] { 25, 23 }, new int[] { 260, 30 });
		// A only reports a release inside it (click mode 0); B any release (click mode 1)
		pointers(MotionEvent.ACTION_UP, 0, new int[] { 400, 400 });
		assertEquals("[a0:10,10, b0:50,20, a2:15,13, b2:60,20, b1:260,30]", events.toString());
		Vibrator vibrator = game.getSystemService(Vibrator.class);
		assertEquals(-1, shadowOf(vibrator).getRepeat());

		// a widget with no touch listener does not vibrate
		ShadowVibrator.reset();
		touch(MotionEvent.ACTION_DOWN, 20, 110);
		touch(MotionEvent.ACTION_UP, 20, 110);
		assertNull(shadowOf(vibrator).getPattern());
	}

	@Test
	public void elementsCopyWholeAndShowTheirStateAndValue() throws Exception {
		// a disabled, checked button loads disabled and shows checked when enabled
		El off = new El(1, 0, 0, 10, 10);
		off.enabled = false;
		off.checked = true;
		Control button = element(off);
		assertEquals((byte) 4, field(button, "state"));
		button.setEnabled(true);
		assertEquals((byte) 3, field(button, "state"));

		// copies: a panel holding any widget, a list with no item template, a vertical bar
		Panel panel = (Panel) form.getControl(3);
		panel.addControl(new com.talvotra.ui.control.Widget() {
		});
		assertEquals(2, ((Panel) panel.clone()).getChildren().size());
		assertNull(((ListView) new ListView().clone()).getSelected());
		El column = new El(11, 0, 0, 20, 200);
		column.extra = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 100, 0, 0, 0, 50 };
		ProgressBar bar = (ProgressBar) element(column);
		assertEquals("[0, 0, 0, 100]", fillClip((ProgressBar) bar.clone()));

		// a bar from 50 to 100 at 100 is full
		bar = (ProgressBar) form.getControl(6);
		bar.setValues(50, 100, 100);
		assertEquals("[0, 0, 200, 0]", fillClip(bar));
	}

	@Test
	public void listsScrollSidewaysAndAnEmptyListTakesADrag() throws Exception {
		ListView list = (ListView) form.getControl(5);
		touch(MotionEvent.ACTION_DOWN, 320, 250);
		touch(MotionEvent.ACTION_MOVE, 320, 240);
		frames(100);
		touch(MotionEvent.ACTION_UP, 320, 240);
		frames(100);

		// a horizontal list with an item wider than itself moves the item left on a drag to the left
		list.vertical = false;
		list.horizontal = true;
		ListItem item = (ListItem) list.getSelected().clone();
		item.setWidth(300);
		list.addItem(item);
		touch(MotionEvent.ACTION_DOWN, 320, 250);
		touch(MotionEvent.ACTION_MOVE, 310, 250);
		frames(100);
		assertTrue(item.getLeft() < 5);
		assertEquals(5, item.getTop());
	}

	@Test
	public void scriptBindingsCallTheirFunctions() throws Exception {
		js("take_log");
		js("bind_events");
		frames(50);
		assertEquals("added:one added:two paint:test", js("take_log"));

		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_MOVE, 30, 25);
		touch(MotionEvent.ACTION_UP, 30, 25);
		assertEquals("mouse0:A:10,10 mouse2:A:20,15 mouse1:A:30,25", js("take_log"));

		// check box, list selection, joystick direction
		touch(MotionEvent.ACTION_DOWN, 310, 110);
		touch(MotionEvent.ACTION_UP, 310, 110);
		touch(MotionEvent.ACTION_DOWN, 320, 200);
		touch(MotionEvent.ACTION_UP, 320, 200);
		touch(MotionEvent.ACTION_DOWN, 550, 210);
		touch(MotionEvent.ACTION_UP, 550, 210);
		assertEquals("checked:true selected:1:two direction:0 direction:-1", js("take_log"));

		// focus moves from A to B; keys go to the focused control
		touch(MotionEvent.ACTION_DOWN, 210, 20);
		touch(MotionEvent.ACTION_UP, 210, 20);
		GameTestSupport.gameView(game).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		GameTestSupport.gameView(game).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals("lost:A got:B keydown:B:21 keyup:B:21", js("take_log"));

		// a changed control is invalidated; a height change is a resize
		form.getControl(2).setText("Changed");
		form.getControl(2).setHeight(30);
		assertEquals("invalidated:Changed resize:30", js("take_log"));

		// closing
		Form second = (Form) js("open", "second.u");
		frames(50);
		js("take_log");
		second.close();
		frames(50);
		assertEquals("closing:second", js("take_log"));
	}

	@Test
	public void virtualKeysAndJoysticksFeedTheInputManager() throws Exception {
		// a button with a press and a release key
		touch(MotionEvent.ACTION_DOWN, 30, 170);
		assertTrue(held(4));
		touch(MotionEvent.ACTION_UP, 30, 170);
		assertFalse(held(4));

		// the 4-way joystick: up, then right, then released
		touch(MotionEvent.ACTION_DOWN, 550, 210);
		assertTrue(held(0));
		touch(MotionEvent.ACTION_MOVE, 590, 250);
		assertFalse(held(0));
		assertTrue(held(3));
		touch(MotionEvent.ACTION_UP, 590, 250);
		assertFalse(held(3));

		// the 8-way joystick: up-right (direction 10) presses its fifth direction key
		touch(MotionEvent.ACTION_DOWN, 740, 310);
		assertTrue(held(8));
		touch(MotionEvent.ACTION_UP, 740, 310);
		assertFalse(held(8));

		// a button with only a press key presses it when touched
		touch(MotionEvent.ACTION_DOWN, 660, 20);
		assertTrue(held(5));
	}

	@Test
	public void toastsFromScriptAndTheTextActionShowForTheirTime() throws Exception {
		js("tip", "Hello");
		ShowTextAction action = new ShowTextAction();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		out.writeByte(14);
		for (int i = 0; i < 4; i++) out.writeInt(0xff000000 | i);
		out.writeShort(100);
		action.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		action.run(null);
		frames(500);
		List active = (List) field(ToastManager.getInstance(), "active");
		assertEquals(2, active.size());
		assertEquals("Hello", field(active.get(0), "text"));
		assertEquals("Start", field(active.get(1), "text"));
		frames(2000);
		assertEquals(0, active.size());

		// at most three at a time: a fourth pushes out the oldest
		for (String s : new String[] { "t1", "t2", "t3", "t4" }) js("tip", s);
		frames(1000);
		assertEquals(3, active.size());
		assertEquals("t2", field(active.get(0), "text"));
	}
}
