package com.talvotra.platform.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.talvotra.platform.TestGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {
	private TestGame game;
	private final List<String> calls = new ArrayList<>();

	@Before
	public void start() {
		game = Robolectric.buildActivity(TestGame.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** records the draw calls the canvas makes, in design space */
	class Batch extends SpriteBatch {
		@Override
		public void draw(Texture t, float x, float y, float ox, float oy, float w, float h, float sx, float sy, float rot,
				int srcX, int srcY, int srcW, int srcH, boolean flipX, boolean flipY) {
			calls.add("image " + (int) x + "," + (int) y + " " + (int) w + "x" + (int) h + " rot " + (int) rot + " src " + srcX + "," + srcY
					+ (flipX ? " flipX" : "") + (flipY ? " flipY" : ""));
		}
	}

	class Shapes extends ShapeRenderer {
		@Override
		public void rect(float x, float y, float w, float h) {
			calls.add("rect " + getCurrentType() + " " + (int) x + "," + (int) y + " " + (int) w + "x" + (int) h);
		}
	}

	private static void set(Object o, String field, Object value) throws Exception {
		Field f = o.getClass().getDeclaredField(field);
		f.setAccessible(true);
		f.set(o, value);
	}

	private void recordGl() {
		final GL20 real = Gdx.gl;
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class }, (p, m, a) -> {
			if (m.getName().startsWith("glScissor") || m.getName().startsWith("glEnable") || m.getName().startsWith("glDisable"))
				calls.add(m.getName() + Arrays.toString(a));
			return m.invoke(real, a);
		});
	}

	@Test
	public void gameViewRunsFramesAndForwardsInput() {
		assertEquals("initialize 800x480", game.calls.get(0));
		assertTrue(game.frames > 0);
		View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 35, 45, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 35, 45, 0));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals(Arrays.asList("touchPressed 30,40,0", "touchMoved 35,45,0", "touchReleased 35,45,0", "keyPressed 21", "keyReleased 21"),
				game.calls.subList(1, 6));
	}

	@Test
	public void canvasDrawsImagesRectanglesAndText() throws Exception {
		RenderCanvas canvas = (RenderCanvas) game.target;
		set(canvas, "spriteBatch", new Batch());
		set(canvas, "shapeRenderer", new Shapes());
		recordGl();
		Gdx.files = new HeadlessFiles();
		CachedImage image = CachedImage.obtain("test.png");

		canvas.setColor(0xff00ff00);
		canvas.fillRect(10, 20, 30, 40);
		canvas.drawRect(1, 2, 3, 4);
		canvas.beginBatch();
		canvas.drawImage(image, 10, 20, 0, 0, 4, 2, 0);
		canvas.drawImage(image, 10, 20, 0, 0, 4, 2, 3);
		canvas.setClipBounds(0, 0, 11, 480);
		canvas.drawImage(image, 10, 20, 0, 0, 4, 2, 0);
		canvas.restoreClip();
		assertEquals(Arrays.asList("rect Filled 10,420 30x40", "rect Line 1,474 3x4",
				"image 10,458 4x2 rot 0 src 0,0", "image 12,456 4x2 rot 90 src 0,0 flipX flipY",
				"image 10,458 1x2 rot 0 src 0,0"), calls);

		// text is clipped by the scissor until the clip is restored
		calls.clear();
		canvas.drawText("Hi", 100, 50, 1 | 2);
		assertEquals("glEnable[" + GL20.GL_SCISSOR_TEST + "]", calls.get(0));
		assertFalse(calls.contains("glDisable[" + GL20.GL_SCISSOR_TEST + "]"));
		canvas.restoreClip();
		assertEquals("glDisable[" + GL20.GL_SCISSOR_TEST + "]", calls.get(calls.size() - 1));
		image.release();
	}

	@Test
	public void imageCacheSharesAndReleasesTextures() {
		Gdx.files = new HeadlessFiles();
		CachedImage a = CachedImage.obtain("test.png");
		CachedImage b = CachedImage.obtain("test.png");
		assertSame(a, b);
		assertEquals(4, a.getWidth());
		assertEquals(2, a.getHeight());
		a.release();
		assertTrue(a.getTexture() != null);
		b.release();
		assertNull(a.getTexture());
		CachedImage c = CachedImage.obtain("test.png");
		assertNotSame(a, c);
		c.release();
	}

	@Test
	public void soundPlayerPlaysClipsAndMusicAtMasterVolume() {
		Gdx.audio = new MockAudio() {
			@Override public Sound newSound(FileHandle file) { return (Sound) recorder(Sound.class, file); }
			@Override public Music newMusic(FileHandle file) { return (Music) recorder(Music.class, file); }
		};
		SoundPlayer.setMasterVolume(50);
		AudioPlayer clip = SoundPlayer.loadClip("hit.ogg");
		clip.setLoopCount(-1);
		clip.start();
		AudioPlayer music = SoundPlayer.loadStream("bgm.ogg");
		music.setLoopCount(-1);
		music.start();
		SoundPlayer.pauseAll();
		SoundPlayer.resumeAll();
		SoundPlayer.setMasterVolume(20);
		clip.close();
		music.stop();
		assertTrue(calls.toString(), calls.containsAll(Arrays.asList("res/hit.ogg loop[0.5]", "res/bgm.ogg setLooping[true]",
				"res/bgm.ogg pause", "res/bgm.ogg setVolume[0.2]", "res/hit.ogg dispose", "res/bgm.ogg stop")));
		assertEquals(2, calls.stream().filter(s -> s.equals("res/bgm.ogg play")).count());
	}

	private Object recorder(Class<?> type, FileHandle file) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, a) -> {
			calls.add(file.path() + " " + m.getName() + (a == null ? "" : Arrays.toString(a)));
			if (m.getReturnType() == boolean.class) return m.getName().equals("isPlaying");
			if (m.getReturnType() == long.class) return 7L;
			return null;
		});
	}

	@Test
	public void recordStorageKeepsRecordsByExtension() throws Exception {
		RecordStorage.forExtension("rec");
		RecordStorage.write(1, new byte[] { 1, 2, 3, 4 }, 3);
		assertTrue(new File(game.getFilesDir(), "record/1.rec").exists());
		assertArrayEquals(new byte[] { 1, 2, 3 }, RecordStorage.read(1));
		RecordStorage.forExtension("ssv");
		RecordStorage.write(1, new byte[] { 9 }, 1);
		RecordStorage.write(2, new byte[] { 9 }, 1);
		assertEquals(2, RecordStorage.count());
		RecordStorage.forExtension("rec");
		assertEquals(1, RecordStorage.count());
		assertTrue(RecordStorage.exists(1));
		RecordStorage.delete(1);
		assertFalse(RecordStorage.exists(1));
		assertNull(RecordStorage.read(1));
	}
}
