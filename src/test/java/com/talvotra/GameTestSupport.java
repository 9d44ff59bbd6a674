package com.talvotra;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.talvotra.app.entry.Launcher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/** Starts the game as the launcher does, on a copy of the shipped assets that a test may change. */
public final class GameTestSupport {
	private GameTestSupport() {
	}

	/** a copy of src/main/assets/res, used by the game in place of its assets (system property game.assets) */
	public static File assets() throws IOException {
		Path from = Paths.get("src/main/assets/res");
		Path to = Files.createTempDirectory("game-assets");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(target);
				else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		System.setProperty("game.assets", to.toString());
		return to.toFile();
	}

	/** launches the launcher activity and runs its first frames */
	public static ActivityController<Launcher> start() {
		ActivityController<Launcher> c = Robolectric.buildActivity(Launcher.class).setup();
		frames(100);
		return c;
	}

	/** runs the main looper (and so the frames) for ms milliseconds */
	public static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	public static View gameView(Launcher game) {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** a touch on the game view in screen pixels: action is MotionEvent.ACTION_DOWN/MOVE/UP */
	public static void touch(Launcher game, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		gameView(game).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	public static Object field(Object o, String name) {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name);
	}
}
