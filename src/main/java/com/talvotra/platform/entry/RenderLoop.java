package com.talvotra.platform.entry;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.talvotra.platform.render.ImageCache;
import com.talvotra.platform.render.RenderCanvas;
import com.talvotra.platform.render.SoundPlayer;

/**
 * libGDX 的监听者：创建画布，驱动 Application 的初始化、尺寸、帧、触摸、按键与释放，并调用启动器。
 */
public final class RenderLoop implements ApplicationListener, InputProcessor {
	/** GL 线程 */
	public static Thread glThread;

	private final Application app;
	private RenderCanvas canvas;

	public RenderLoop(Application app) {
		this.app = app;
	}

	@Override
	public void create() {
		glThread = Thread.currentThread();
		canvas = new RenderCanvas();
		canvas.initFont();
		Gdx.input.setInputProcessor(this);
		int w = app.getDesignWidth();
		int h = app.getDesignHeight();
		app.initialize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), w, h);
		canvas.setScreenSize(w, h);
		canvas.getSpriteBatch().getProjectionMatrix().setToOrtho2D(0, 0, w, h);
		canvas.getShapeRenderer().getProjectionMatrix().setToOrtho2D(0, 0, w, h);
		canvas.getShapeRenderer().updateMatrices();
		Starter starter = app.getStarter();
		if (starter != null) {
			starter.start();
		}
	}

	@Override
	public void resize(int width, int height) {
		app.sizeChanged(width, height);
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		canvas.beginBatch();
		app.runFrame(canvas);
		canvas.endBatch();
	}

	@Override
	public void pause() {
		SoundPlayer.pauseAll();
	}

	@Override
	public void resume() {
		ImageCache.getInstance().reloadAll();
		SoundPlayer.resumeAll();
	}

	@Override
	public void dispose() {
		app.release();
		canvas.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		app.keyPressed(keycode);
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		app.keyReleased(keycode);
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		app.touchPressed(screenX, screenY, pointer);
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		app.touchReleased(screenX, screenY, pointer);
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		app.touchMoved(screenX, screenY, pointer);
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
