/*
 * Stand-in for libGDX's Android backend (gdx-backend-android): the real one needs the device's EGL/GL natives
 * and can't start under Robolectric. A plain Activity that sets Gdx.app/graphics/files/audio/input/gl
 * (files read the Activity's assets, a GL20 that draws nothing, the headless backend's mock graphics and
 * audio), loads the gdx natives, and runs create, resize, render, pause, resume and dispose of the
 * ApplicationListener on the main looper: idling the looper runs frames. Touches and keys of the returned
 * View reach the InputProcessor as the real backend sends them. The system property game.assets names a folder
 * that takes the place of the assets' res/ folder (other game content, test data).
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

public class AndroidApplication extends Activity implements Application {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ApplicationListener listener;
	private InputProcessor processor;
	private Graphics graphics;
	private Audio audio;
	private Files files;
	private Input input;
	private long frameMillis;
	private boolean created, running;
	private int logLevel = LOG_INFO;
	private ApplicationLogger logger;

	private final Runnable frame = new Runnable() {
		public void run() {
			if (!running) return;
			((MockGraphics) graphics).incrementFrameId();
			((MockGraphics) graphics).updateTime();
			listener.render();
			handler.postDelayed(this, frameMillis);
		}
	};

	public View initializeForView(ApplicationListener listener, AndroidApplicationConfiguration config) {
		GdxNativesLoader.load();
		this.listener = listener;
		this.frameMillis = 1000 / config.fps;
		this.graphics = new MockGraphics() {
			public int getWidth() { return getResources().getDisplayMetrics().widthPixels; }
			public int getHeight() { return getResources().getDisplayMetrics().heightPixels; }
			public int getBackBufferWidth() { return getWidth(); }
			public int getBackBufferHeight() { return getHeight(); }
		};
		this.audio = new MockAudio();
		this.files = new AssetFiles(getAssets());
		this.input = new MockInput() {
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
		};
		Gdx.app = this;
		Gdx.graphics = graphics;
		Gdx.audio = audio;
		Gdx.files = files;
		Gdx.input = input;
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[] { GL20.class },
				(proxy, method, args) -> {
					String name = method.getName();
					// shaders compile and link; other queries leave their buffer empty
					if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
							&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
						((IntBuffer) args[2]).put(0, 1);
					Class<?> type = method.getReturnType();
					if (type == int.class) return name.equals("glGetError") ? 0 : 1;
					if (type == boolean.class) return false;
					if (type == String.class) return "";
					return null;
				});
		View view = new View(this);
		view.setFocusable(true);
		view.setOnTouchListener((v, e) -> touch(e));
		view.setOnKeyListener((v, code, e) -> key(code, e));
		handler.post(() -> {
			listener.create();
			listener.resize(graphics.getWidth(), graphics.getHeight());
			created = true;
			startFrames();
		});
		return view;
	}

	private void startFrames() {
		if (!running) {
			running = true;
			handler.postDelayed(frame, frameMillis);
		}
	}

	private boolean touch(MotionEvent e) {
		if (processor == null) return false;
		int index = e.getActionIndex();
		int pointer = e.getPointerId(index);
		int x = (int) e.getX(index), y = (int) e.getY(index);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			processor.touchDown(x, y, pointer, Input.Buttons.LEFT);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
			processor.touchUp(x, y, pointer, Input.Buttons.LEFT);
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < e.getPointerCount(); i++)
				processor.touchDragged((int) e.getX(i), (int) e.getY(i), e.getPointerId(i));
			break;
		default:
			break;
		}
		return true;
	}

	private boolean key(int code, KeyEvent e) {
		if (processor == null) return false;
		if (e.getAction() == KeyEvent.ACTION_DOWN) return processor.keyDown(code);
		if (e.getAction() == KeyEvent.ACTION_UP) return processor.keyUp(code);
		return false;
	}

	@Override
	protected void onPause() {
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
			listener.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (created && !running) {
			listener.resume();
			startFrames();
		}
	}

	@Override
	protected void onDestroy() {
		running = false;
		handler.removeCallbacks(frame);
		if (created) listener.dispose();
		super.onDestroy();
	}

	public ApplicationListener getApplicationListener() { return listener; }
	public Graphics getGraphics() { return graphics; }
	public Audio getAudio() { return audio; }
	public Input getInput() { return input; }
	public Files getFiles() { return files; }
	public Net getNet() { return null; }

	public void log(String tag, String message) { if (logLevel >= LOG_INFO) System.out.println(tag + ": " + message); }
	public void log(String tag, String message, Throwable t) { log(tag, message); t.printStackTrace(System.out); }
	public void error(String tag, String message) { if (logLevel >= LOG_ERROR) System.err.println(tag + ": " + message); }
	public void error(String tag, String message, Throwable t) { error(tag, message); t.printStackTrace(); }
	public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) System.out.println(tag + ": " + message); }
	public void debug(String tag, String message, Throwable t) { debug(tag, message); t.printStackTrace(System.out); }
	public void setLogLevel(int level) { logLevel = level; }
	public int getLogLevel() { return logLevel; }
	public void setApplicationLogger(ApplicationLogger l) { logger = l; }
	public ApplicationLogger getApplicationLogger() { return logger; }
	public ApplicationType getType() { return ApplicationType.Android; }
	public int getVersion() { return android.os.Build.VERSION.SDK_INT; }
	public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
	public long getNativeHeap() { return 0; }
	public Preferences getPreferences(String name) { return null; }
	public Clipboard getClipboard() { return null; }

	/** runs r on the main looper before the next frame */
	public void postRunnable(Runnable r) {
		handler.post(r);
	}

	public void exit() {
		handler.post(this::finish);
	}

	public void addLifecycleListener(LifecycleListener l) { }
	public void removeLifecycleListener(LifecycleListener l) { }

	/** internal files are the Activity's assets; the others are plain files */
	static final class AssetFiles implements Files {
		private final AssetManager assets;

		AssetFiles(AssetManager assets) {
			this.assets = assets;
		}

		public FileHandle getFileHandle(String path, FileType type) {
			String dir = System.getProperty("game.assets");
			if (dir != null && type == FileType.Internal && path.startsWith("res/"))
				return new PlainHandle(new File(dir, path.substring(4)).getPath(), FileType.Absolute);
			return type == FileType.Internal ? new AssetHandle(assets, path) : new PlainHandle(path, type);
		}
		public FileHandle classpath(String path) { return getFileHandle(path, FileType.Classpath); }
		public FileHandle internal(String path) { return getFileHandle(path, FileType.Internal); }
		public FileHandle external(String path) { return getFileHandle(path, FileType.External); }
		public FileHandle absolute(String path) { return getFileHandle(path, FileType.Absolute); }
		public FileHandle local(String path) { return getFileHandle(path, FileType.Local); }
		public String getExternalStoragePath() { return ""; }
		public boolean isExternalStorageAvailable() { return false; }
		public String getLocalStoragePath() { return ""; }
		public boolean isLocalStorageAvailable() { return false; }
	}

	static final class PlainHandle extends FileHandle {
		PlainHandle(String path, FileType type) {
			super(new File(path), type);
		}
	}

	static final class AssetHandle extends FileHandle {
		private final AssetManager assets;

		AssetHandle(AssetManager assets, String path) {
			super(new File(path), FileType.Internal);
			this.assets = assets;
		}

		public InputStream read() {
			try {
				return assets.open(path());
			} catch (IOException e) {
				throw new com.badlogic.gdx.utils.GdxRuntimeException("Error reading file: " + path(), e);
			}
		}

		public boolean exists() {
			try {
				assets.open(path()).close();
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		public long length() {
			return 0;
		}
	}
}
