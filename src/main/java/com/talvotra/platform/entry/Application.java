package com.talvotra.platform.entry;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lorvilix.manage.ReDictory;
import com.talvotra.platform.callback.Callback;
import com.talvotra.platform.render.RecordStorage;
import com.talvotra.platform.render.RenderCanvas;
import com.talvotra.platform.render.RenderTarget;
import com.talvotra.platform.render.Vibration;

import java.io.File;

/**
 * 游戏程序的基类：在 libGDX 上建立游戏视图，由 {@link RenderLoop} 驱动帧、尺寸与输入。
 */
public abstract class Application extends AndroidApplication {
	private static final int FRAME_RATE = 60;

	private Starter starter;
	private int designWidth;
	private int designHeight;

	public Application() {
	}

	public static int getFrameRate() {
		return FRAME_RATE;
	}

	public static PlatformType getPlatform() {
		return PlatformType.Android;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设计尺寸由资源 design_width / design_height 给出
		designWidth = getResources().getInteger(getResources().getIdentifier("design_width", "integer", getPackageName()));
		designHeight = getResources().getInteger(getResources().getIdentifier("design_height", "integer", getPackageName()));
		RecordStorage.setStorageRoot(this);
		Vibration.init(this);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.fps = FRAME_RATE;
		setCurrentDisplay(initializeForView(new RenderLoop(this), config));
	}

	final int getDesignWidth() {
		return designWidth;
	}

	final int getDesignHeight() {
		return designHeight;
	}

	public void setCurrentDisplay(View gameView) {
		setContentView(gameView);
		gameView.requestFocus();
	}

	public final void setStarter(Starter starter) {
		this.starter = starter;
	}

	final Starter getStarter() {
		return starter;
	}

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void initialize(int screenWidth, int screenHeight, int designWidth, int designHeight);

	public void sizeChanged(int w, int h) {
		RenderCanvas.setScale(w / (double) designWidth, h / (double) designHeight);
	}

	public abstract void runFrame(RenderTarget target);

	public abstract void touchPressed(int x, int y, int id);

	public abstract void touchReleased(int x, int y, int id);

	public abstract void touchMoved(int x, int y, int id);

	public abstract void release();

	public void openUrl(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void order(String platform, String payment, String paymentCode, Callback callback, int index, Object payload) {
	}

	public final void charge(String platform, String payment, String paymentCode, Callback callback, int index, Object payload) {
		order(platform, payment, paymentCode, callback, index, payload);
	}

	public void updateView() {
	}

	public void share() {
	}

	public boolean checkBilling() {
		return true;
	}

	public final void exitApp() {
		exit();
	}

	/** 截屏文件（在 GL 线程上调用）；没有截屏时返回 null */
	public File getShareImage() {
		File dir = getExternalCacheDir();
		if (dir == null) {
			return null;
		}
		try {
			int w = Gdx.graphics.getWidth();
			int h = Gdx.graphics.getHeight();
			// 帧缓冲自下而上，翻转成图片的行序
			byte[] pixels = ScreenUtils.getFrameBufferPixels(0, 0, w, h, true);
			Pixmap pixmap = new Pixmap(w, h, Pixmap.Format.RGBA8888);
			BufferUtils.copy(pixels, 0, pixmap.getPixels(), pixels.length);
			File file = new File(dir, "share.png");
			try {
				PixmapIO.writePNG(new FileHandle(file), pixmap);
			} finally {
				pixmap.dispose();
			}
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void showMessage(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Application.this, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 打开广告 SDK 的推荐墙，应用的 key 由资源 ads_app_key 给出 */
	public void showAds() {
		ReDictory wall = ReDictory.scheduleInit();
		wall.init(this, getString(getResources().getIdentifier("ads_app_key", "string", getPackageName())));
		wall.launchApp();
	}

	/** 保存的声音设置 settings/sound，默认开启 */
	public boolean isSoundEnabled() {
		return getSharedPreferences("settings", MODE_PRIVATE).getBoolean("sound", true);
	}

	/** 整个视图的变换效果（未实现） */
	public void pointerDown(int x, int y, float v) {
	}

	public void pointerUp(int x, int y, float v) {
	}

	public PaintHelper createPaintHelper() {
		return new PaintHelper();
	}
}
