package com.talvotra.ui.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.talvotra.geometry.Rect2;
import com.talvotra.platform.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private final List<String> events = new ArrayList<>();

	static class Box extends Widget {
		Box(int left, int top, int w, int h) {
			super(w, h);
			setLeft(left);
			setTop(top);
		}
	}

	private TouchListener touch(final String name) {
		return new TouchListener() {
			@Override
			public void onTouch(Object sender, MouseState state) {
				events.add(name + " " + state.getX() + "," + state.getY() + " " + state.getMouseType());
			}
		};
	}

	@Test
	public void touchesReachTheWidgetUnderThemAtAnyDepth() {
		TestGame game = Robolectric.buildActivity(TestGame.class).setup().get();
		Box root = new Box(0, 0, 800, 480);
		Box panel = new Box(100, 50, 300, 300);
		Box group = new Box(20, 10, 200, 200);
		Box button = new Box(5, 5, 40, 20);
		root.addControl(panel);
		panel.addControl(group);
		group.addControl(button);
		button.addTouchDownListener(touch("down"));
		button.addTouchUpListener(touch("up"));
		group.addTouchDownListener(touch("group"));

		Rect2 hit = button.getHitBounds();
		assertEquals(125, hit.left);
		assertEquals(65, hit.top);

		Hashtable table = new Hashtable();
		MouseState press = new MouseState();
		press.setX(130);
		press.setY(70);
		assertTrue(root.dispatchTouch(press, 0, table));
		assertEquals(button, table.get(0));
		MouseState release = new MouseState();
		release.setX(130);
		release.setY(70);
		assertTrue(root.dispatchTouchUp(release, 0, table));
		assertEquals("[down 5,5 0, up 130,70 1]", events.toString());
		assertNotNull(shadowOf(game.getSystemService(Vibrator.class)).getPattern());
		assertEquals(-1, shadowOf(game.getSystemService(Vibrator.class)).getRepeat());

		// a press beside the button goes to the group around it
		events.clear();
		press.setX(200);
		press.setY(200);
		assertTrue(root.dispatchTouch(press, 1, new Hashtable()));
		assertEquals("[group 80,140 0]", events.toString());

		// a focused control taken out leaves its parent, and the keys go to the root again
		button.setSelectable(true);
		press.setX(130);
		press.setY(70);
		assertTrue(root.dispatchTouch(press, 2, new Hashtable()));
		group.removeControl(button);
		assertNull(button.getParent());
		KeyListener key = new KeyListener() {
			@Override
			public void onEvent(Object sender, ActionEvent e) {
				events.add(sender == root ? "root key" : "button key");
			}
		};
		button.addKeyDownListener(key);
		root.addKeyDownListener(key);
		events.clear();
		root.fireKey(true, new ActionEvent(21));
		assertEquals("[root key]", events.toString());
	}

	@Test
	public void sizeChangesFireTheirOwnListeners() {
		Box box = new Box(0, 0, 10, 10);
		box.addWidthListener(new EventListener() {
			@Override
			public void onEvent(Object x, Event data) {
				events.add("width");
			}
		});
		box.addHeightListener(new EventListener() {
			@Override
			public void onEvent(Object x, Event data) {
				events.add("height");
			}
		});
		box.setHeight(20);
		box.setWidth(30);
		assertEquals("[height, width]", events.toString());
		box.dispose();
		assertFalse(box.isCreated());
	}
}
