package com.lorvilix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorvilix.config.Constants;
import com.lorvilix.f.pipeline.AdRequest;
import com.lorvilix.f.pipeline.AdRequestListener;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.server.AdServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Two stand-in ad servers on the hosts of the ads_hosts setting, and helpers.
 */
public abstract class AdTestBase {
	AdServer server, backup;
	Context context;

	/** Collects one request's result. */
	static class Result implements AdRequestListener {
		AdRequest result;
		RootNode<?> response;

		@Override
		public void onResult(AdRequest result, RootNode<?> request, RootNode<?> response) {
			this.result = result;
			this.response = response;
		}
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static <T extends AdInfo> T ad(T ad, int id) {
		ad.setAdId(id);
		ad.setAppName("app" + id);
		ad.setPackageName("com.example.ad" + id);
		ad.setUrl("apk/" + id + ".apk");
		ad.setKind(2);
		String switches = "clickdown:0,autodown:0,showstallbar:1,uninstallbar:0,autoopen:0,fullscreendown:0";
		ad.setWifiSwitches(switches);
		ad.setG2Switches(switches);
		ad.setG3Switches(switches);
		return ad;
	}

	static byte[] png(int w, int h) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Before
	public void startServers() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new AdServer(18380, Constants.DES_KEY).start();
		backup = new AdServer(18381, Constants.DES_KEY).start();
		Constants.hostIndex = 0;
	}

	@After
	public void stopServers() {
		server.stop();
		backup.stop();
	}
}
