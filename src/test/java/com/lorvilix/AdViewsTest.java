package com.lorvilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lorvilix.activity.PA;
import com.lorvilix.ad.callback.AdCallback;
import com.lorvilix.config.Constants;
import com.lorvilix.download.AdActionRouter;
import com.lorvilix.download.AdBroadcaster;
import com.lorvilix.download.DownloadManager;
import com.lorvilix.download.IntentUtils;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.AppInfo;
import com.lorvilix.model.IntentData;
import com.lorvilix.model.ad.bean.Action;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.bean.BannerAdInfo;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.model.ad.node.SettingNode;
import com.lorvilix.view.BaseBannerView;
import com.lorvilix.view.DMCustomView;
import com.lorvilix.view.IA;
import com.lorvilix.view.InterstitialBusinssDirector;
import com.lorvilix.view.LV;
import com.lorvilix.view.Rview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The ad SDK's activities, views and downloads against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdViewsTest extends AdTestBase {

	List<AppWallAdInfo> wall(int n) throws Exception {
		List<AppWallAdInfo> ads = new ArrayList<AppWallAdInfo>();
		for (int id = 1; id <= n; id++) {
			AppWallAdInfo a = ad(new AppWallAdInfo(), id);
			a.setIsRecommend(id % 2 == 0 ? 1 : 0);
			a.setHasBoundAd(id == 1 ? 1 : 0);
			a.setIcon("icon/" + id + ".png");
			server.putFile("icon/" + id + ".png", png(8, 8));
			server.putFile("apk/" + id + ".apk", new byte[100 + id]);
			ads.add(a);
		}
		return ads;
	}

	static List<Integer> ids(ListAdapter adapter) {
		List<Integer> ids = new ArrayList<Integer>();
		ListAdapter wrapped = adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
		for (int i = 0; i < wrapped.getCount(); i++) {
			ids.add(((AdInfo) wrapped.getItem(i)).getAdId());
		}
		return ids;
	}

	Intent awaitStarted(Class<?> activity) throws InterruptedException {
		final Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(activity.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	boolean reported(int action, int adId) {
		for (com.lorvilix.server.AdServer.Received r : server.received(Constants.ACTION_REPORT)) {
			for (Action a : r.node.getAction().getActions()) {
				if (a.getAction() == action && a.getAdId() == adId) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void appWallOpensAndLoadsMoreUntilTheEnd() throws Exception {
		server.setAds(5, wall(5));
		server.setPageSize(2);
		ReDictory.scheduleInit().init(context, "KEY");
		ReDictory.scheduleInit().launchApp();
		RLA rla = Robolectric.buildActivity(RLA.class, awaitStarted(RLA.class)).setup().get();
		final LV[] list = new LV[1];
		await(() -> (list[0] = find(rla.getWindow().getDecorView(), LV.class)) != null && list[0].getAdapter() != null);
		for (int page = 1; page <= 3; page++) {
			final int shown = Math.min(5, page * 2);
			await(() -> ids(list[0].getAdapter()).size() == shown);
			assertEquals(page < 3 ? 1 : 0, list[0].getFooterViewsCount());
			// scrolled to the bottom: "load more"
			int total = list[0].getAdapter().getCount();
			list[0].onScroll(list[0], 0, total, total);
			list[0].onScrollStateChanged(list[0], AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		}
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(list[0].getAdapter()));
		assertEquals(3, server.received(Constants.PATH_AD).size());
	}

	@Test
	public void embeddedListShowsChecksDownloadsAndOpensDetails() throws Exception {
		ReDictory manager = ReDictory.scheduleInit();
		manager.init(context, "KEY");
		// nothing to show: the list view clears itself
		Rview empty = manager.createView(context, 1, 0);
		await(() -> empty.getChildCount() == 0);

		server.setAds(5, wall(6));
		Rview view = manager.createView(context, 1, 0);
		final ListView[] list = new ListView[1];
		await(() -> (list[0] = find(view, ListView.class)) != null && list[0].getAdapter() != null);
		// at most 4, the recommended first
		assertEquals(Arrays.asList(2, 4, 1, 3), ids(list[0].getAdapter()));
		// ad 1 is bound (checked); check ad 3 too, then refresh downloads both
		ListAdapter adapter = ((HeaderViewListAdapter) list[0].getAdapter()).getWrappedAdapter();
		adapter.getView(3, null, list[0]).findViewById(39316).performClick();
		view.refresh();
		await(() -> server.served().containsAll(Arrays.asList("apk/1.apk", "apk/3.apk")));
		assertFalse(server.served().contains("apk/2.apk"));

		// a row opens the detail page and reports the click
		view.onItemClick(list[0], null, 0, 0);
		Intent detail = awaitStarted(RDA.class);
		assertEquals(2, ((AdInfo) detail.getSerializableExtra(AppConstants.EXTRA_AD_INFO)).getAdId().intValue());
		await(() -> reported(4, 2));
		RDA rda = Robolectric.buildActivity(RDA.class, detail).setup().get();
		final ListView[] related = new ListView[1];
		await(() -> (related[0] = find(rda.getWindow().getDecorView(), ListView.class)).getAdapter() != null);
		assertEquals(Arrays.asList(4, 1, 3, 5), ids(related[0].getAdapter()));
	}

	int shown(ViewFlipper flipper) {
		return ((TableplaqueAdInfo) flipper.getCurrentView().getTag()).getAdId();
	}

	@Test
	public void interstitialShowsSwitchesDownloadsAndCloses() throws Exception {
		List<TableplaqueAdInfo> ads = new ArrayList<TableplaqueAdInfo>();
		for (int id = 21; id <= 22; id++) {
			TableplaqueAdInfo a = ad(new TableplaqueAdInfo(), id);
			a.setTablePlaqueImg("img/" + id + ".png");
			a.setShowTime(1);
			server.putFile("img/" + id + ".png", png(40, 30));
			server.putFile("apk/" + id + ".apk", new byte[300]);
			ads.add(a);
		}
		server.setAds(2, ads);
		InterstitialBusinssDirector director = InterstitialBusinssDirector.getInstance();
		director.init(context, "KEY");

		// variant 1: flipping ad images
		director.show(1);
		Intent intent = awaitStarted(IA.class);
		assertEquals(1, intent.getIntExtra(Constants.EXTRA_LAUNCH_TYPE, 0));
		ActivityController<IA> first = Robolectric.buildActivity(IA.class, intent).setup();
		View root = first.get().getWindow().getDecorView();
		ViewFlipper flipper = find(root, ViewFlipper.class);
		await(() -> flipper.getChildCount() == 1);
		int before = shown(flipper);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> shown(flipper) != before);
		int current = shown(flipper);
		find(root, DMCustomView.class).performClick();
		await(() -> server.served().contains("apk/" + current + ".apk") && reported(4, current));
		find(root, Button.class).performClick();
		await(() -> first.get().isFinishing());

		// variant 2: one full-screen image, its close button appears after showTime
		director.show(2);
		intent = awaitStarted(IA.class);
		assertEquals(2, intent.getIntExtra(Constants.EXTRA_LAUNCH_TYPE, 0));
		ActivityController<IA> second = Robolectric.buildActivity(IA.class, intent).setup();
		View root2 = second.get().getWindow().getDecorView();
		await(() -> find(root2, DMCustomView.class) != null);
		DMCustomView close = find(root2, DMCustomView.class);
		assertEquals(View.INVISIBLE, close.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(second.get().isFinishing());
	}

	@Test
	public void bannerShowsTheImageForTheScreen() throws Exception {
		RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
		BannerAdInfo banner = ad(new BannerAdInfo(), 31);
		banner.setBannerImg("480*800=img/b480.png;1080*1920=img/b1080.png");
		server.putFile("img/b480.png", png(48, 8));
		server.putFile("img/b1080.png", png(108, 18));
		server.setAds(3, Arrays.asList(banner));
		Activity host = Robolectric.setupActivity(Activity.class);
		BaseBannerView view = new BaseBannerView(host, "KEY", 7);
		host.setContentView(view);
		ImageView image = find(view, ImageView.class);
		await(() -> image.getDrawable() != null);
		assertTrue(server.served().contains("img/b1080.png"));
		assertFalse(server.served().contains("img/b480.png"));
		await(() -> reported(1, 31));
	}

	@Test
	public void downloadResumesReportsAndRequeuesFailures() throws Exception {
		byte[] apk = new byte[20000];
		new Random(1).nextBytes(apk);
		final List<String> events = new ArrayList<String>();
		ReDictory manager = ReDictory.scheduleInit();
		manager.init(context, "KEY");
		manager.listener = new AdCallback() {
			public void onAdResult(Context c, boolean showResult, AdInfo adInfo, String path, Drawable icon, String message, boolean showAppInfo) {
				events.add("result:" + path);
			}

			public void onAppInfoReady(Context c, AppInfo appInfo, Drawable icon) {
				events.add("progress");
			}

			public void onError(String msg) {
			}

			public void onClose(Context c) {
			}

			public void onSettingLoaded(SettingNode setting) {
			}

			public void onAdShown(Context c, AdInfo adInfo, int index, String message) {
				events.add("shown");
			}

			public void onProgress(Context c, int progress) {
				events.add("begin");
			}
		};
		AppWallAdInfo ad = ad(new AppWallAdInfo(), 51);
		// not on the server yet: the download fails and waits in the queue
		AdBroadcaster.startAdDownload(context, 5, ad, server.getBaseUrl() + "res/");
		await(() -> installBroadcast() != null);
		assertFalse(installBroadcast().getBooleanExtra(Constants.EXTRA_SUCCESS, true));
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// re-queued, it gets only the first 5000 bytes
		server.putFile("apk/51.apk", apk);
		server.breakFile("apk/51.apk", 5000);
		DownloadManager.getInstance(context).resumePending();
		await(() -> installBroadcast() != null);
		assertFalse(installBroadcast().getBooleanExtra(Constants.EXTRA_SUCCESS, true));
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// started again, it resumes after them
		AdBroadcaster.startAdDownload(context, 5, ad, server.getBaseUrl() + "res/");
		await(() -> installBroadcast() != null);
		Intent done = installBroadcast();
		assertTrue(done.getBooleanExtra(Constants.EXTRA_SUCCESS, false));
		assertEquals(Arrays.asList("apk/51.apk", "apk/51.apk@5000-"), server.served());
		String path = done.getStringExtra(Constants.EXTRA_PATH);
		assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(path).toPath())));
		assertTrue(events.contains("shown") && events.contains("begin") && events.contains("progress"));
		assertEquals("result:" + path, events.get(events.size() - 1));
		// an answer without a length (chunked) completes too
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		server.setChunked(true);
		server.putFile("apk/52.apk", apk);
		AdBroadcaster.startAdDownload(context, 5, ad(new AppWallAdInfo(), 52), server.getBaseUrl() + "res/");
		await(() -> installBroadcast() != null);
		assertTrue(installBroadcast().getBooleanExtra(Constants.EXTRA_SUCCESS, false));
	}

	Intent installBroadcast() {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (Constants.ACTION_DOWNLOAD_STATE.equals(i.getAction()) && i.getBooleanExtra(Constants.EXTRA_INSTALL, false)) {
				return i;
			}
		}
		return null;
	}

	@Test
	public void clickRoutingInstallsOpensAPageOrDownloads() throws Exception {
		AppWallAdInfo ad = ad(new AppWallAdInfo(), 61);
		server.putFile("apk/61.apk", new byte[200]);
		Activity host = Robolectric.setupActivity(Activity.class);
		IntentData install = new IntentData(5, AdActionRouter.TYPE_INSTALL);
		install.setAppDir(new File(context.getFilesDir(), "a.apk").getPath());

		AdActionRouter.route(host, 5, install);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, next.getAction());
		assertEquals("application/vnd.android.package-archive", next.getType());
		AdActionRouter.route(host, 5, IntentUtils.createAdIntentData(5, ad));
		assertEquals(PA.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		AdActionRouter.route(host, 5, IntentUtils.createWebIntentData(5, server.getBaseUrl() + "res/", ad, false));
		await(() -> server.served().contains("apk/61.apk"));

		// from outside an Activity the route goes through the page activity
		AdActionRouter.route(context, 5, install);
		PA page = Robolectric.buildActivity(PA.class, awaitStarted(PA.class)).setup().get();
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
	}
}
