package com.lorvilix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvilix.ads.AdManager;
import com.lorvilix.config.Constants;
import com.lorvilix.model.ad.bean.Action;
import com.lorvilix.model.ad.bean.ActionExt;
import com.lorvilix.download.config.AppConstants;
import com.lorvilix.manage.ReDictory;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.bean.AppWallAdInfo;
import com.lorvilix.model.ad.bean.BannerAdInfo;
import com.lorvilix.model.ad.bean.CreditsWallAdInfo;
import com.lorvilix.model.ad.bean.PushAdInfo;
import com.lorvilix.model.ad.bean.TableplaqueAdInfo;
import com.lorvilix.model.ad.node.ExecutionNode;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.server.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad SDK's request pipeline against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPipelineTest extends AdTestBase {

	Result load(AdManager<?> manager, Integer showStyle) throws InterruptedException {
		final Result r = new Result();
		RootNode<?> node = manager.buildNodeForLastAd(0);
		node.getAd().setShowStyle(showStyle);
		manager.request(Constants.PATH_AD, node, r, false);
		await(() -> r.result != null);
		return r;
	}

	@Test
	public void loadsEachAdTypeThroughThePipeline() throws Exception {
		for (int i = 0; i < 30; i++) {
			PackageInfo p = new PackageInfo();
			p.packageName = "com.example.installed" + i;
			p.applicationInfo = new ApplicationInfo();
			p.applicationInfo.packageName = p.packageName;
			shadowOf(context.getPackageManager()).installPackage(p);
		}
		TableplaqueAdInfo plaque = ad(new TableplaqueAdInfo(), 21);
		plaque.setTablePlaqueImg("img/plaque.png");
		BannerAdInfo banner = ad(new BannerAdInfo(), 31);
		banner.setBannerImg("480*800=img/b.png");
		CreditsWallAdInfo credits = ad(new CreditsWallAdInfo(), 41);
		credits.setInstallCredits(5);
		List<AdInfo> expected = Arrays.asList(ad(new PushAdInfo(), 11), plaque, banner, credits);
		for (AdInfo a : expected) {
			int type = expected.indexOf(a) + 1;
			server.setAds(type, Arrays.asList(a, ad(a.getClass().newInstance(), a.getAdId() + 1)));
			AdManager<?> manager = AdManager.getOrCreate(context, type);
			manager.init(context, "KEY" + type);
			Result r = load(manager, null);
			assertEquals(200, r.result.statusCode);
			AdInfo got = (AdInfo) r.response.getAd().getAdList().get(0);
			assertEquals(a.getClass(), got.getClass());
			assertEquals(a.getAdId(), got.getAdId());
			assertEquals(new Gson().toJson(a), new Gson().toJson(got));
		}
		List<AdServer.Received> got = server.received(Constants.PATH_AD);
		assertEquals(4, got.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(i + 1, (int) got.get(i).node.getAd().getAdType());
			assertEquals("KEY" + (i + 1), got.get(i).node.getDevice().getAppKey());
			// the first request (lastAdId 0) carries the installed apps: over 500 bytes, gzipped
			assertTrue(got.get(i).node.getDevice().getAppList().size() >= 30);
			assertTrue(got.get(i).gzipped);
		}
	}

	@Test
	public void cachesAdsPerStyleUntilCacheExpires() throws Exception {
		server.getSetting().setCacheExpires("1");
		server.setAds(2, Arrays.asList(ad(new TableplaqueAdInfo(), 1), ad(new TableplaqueAdInfo(), 2)));
		AdManager<?> manager = AdManager.getOrCreate(context, 2);
		manager.init(context, "KEY");
		assertEquals(2, load(manager, 1).response.getAd().getAdList().size());
		// from the style-1 cache, one ad at a time in turn
		assertEquals(1, ((AdInfo) load(manager, 1).response.getAd().getAdList().get(0)).getAdId().intValue());
		assertEquals(2, ((AdInfo) load(manager, 1).response.getAd().getAdList().get(0)).getAdId().intValue());
		assertEquals(1, server.received(Constants.PATH_AD).size());
		// style 2 has its own cache
		load(manager, 2);
		assertEquals(2, server.received(Constants.PATH_AD).size());
		Thread.sleep(1100);
		load(manager, 1);
		assertEquals(3, server.received(Constants.PATH_AD).size());
	}

	List<ActionExt> pending(AdManager<?> manager) {
		return (List<ActionExt>) manager.cache.get(Constants.ACTION_LIST_CACHE_KEY, new TypeToken<List<ActionExt>>() {}.getType());
	}

	/** The pending reports fall due, as when their delay has run out. */
	void expire(AdManager<?> manager) {
		List<ActionExt> list = pending(manager);
		for (ActionExt a : list) {
			a.setExpireDate((int) (System.currentTimeMillis() / 1000) - 1);
		}
		manager.cache.put(Constants.ACTION_LIST_CACHE_KEY, list);
	}

	Result report(AdManager<?> manager, RootNode<?> node) throws InterruptedException {
		Result r = new Result();
		manager.request(Constants.ACTION_REPORT, node, r, false);
		await(() -> r.result != null);
		return r;
	}

	@Test
	public void delayedClickReportsGoInOneBatch() throws Exception {
		Map<Integer, Integer> delays = new HashMap<Integer, Integer>();
		delays.put(4, 3);
		server.getSetting().setDelayActions(delays);
		AdManager<?> manager = AdManager.getOrCreate(context, 3);
		manager.init(context, "KEY");
		load(manager, null);
		for (int id = 1; id <= 3; id++) {
			if (id == 2) {
				// held for the delay's 3 hours
				long due = pending(manager).get(0).getExpireDate() - System.currentTimeMillis() / 1000;
				assertTrue(due > 3 * 3600 - 60 && due <= 3 * 3600);
			}
			if (id == 3) {
				expire(manager);
			}
			report(manager, manager.buildRootNode(id, 4, "com.example.ad" + id));
		}
		List<AdServer.Received> sent = server.received(Constants.ACTION_REPORT);
		assertEquals(1, sent.size());
		List<Integer> ids = new ArrayList<Integer>();
		for (Action a : sent.get(0).node.getAction().getActions()) {
			assertEquals(4, a.getAction().intValue());
			ids.add(a.getAdId());
		}
		assertEquals(Arrays.asList(1, 2, 3), ids);
		// the batch left the pending list: the next click waits again
		await(() -> pending(manager).isEmpty());
		report(manager, manager.buildRootNode(4, 4, "com.example.ad4"));
		assertEquals(1, server.received(Constants.ACTION_REPORT).size());
		// a batch that fails stays pending, once each, for the delay's hours again
		expire(manager);
		server.setFailStatus(503);
		backup.setFailStatus(503);
		report(manager, manager.buildRootNode(5, 4, "com.example.ad5"));
		assertEquals(2, pending(manager).size());
		for (ActionExt a : pending(manager)) {
			assertEquals(1, a.getCount().intValue());
			assertTrue(a.getExpireDate() - System.currentTimeMillis() / 1000 > 3600);
		}
		// a report with an undelayed action after a delayed one is sent at once
		server.setFailStatus(0);
		backup.setFailStatus(0);
		RootNode<?> both = manager.buildRootNode(6, 4, "com.example.ad6");
		both.getAction().getActions().addAll(manager.buildRootNode(6, 1, "com.example.ad6").getAction().getActions());
		int reports = server.received(Constants.ACTION_REPORT).size() + backup.received(Constants.ACTION_REPORT).size();
		report(manager, both);
		assertEquals(reports + 1, server.received(Constants.ACTION_REPORT).size() + backup.received(Constants.ACTION_REPORT).size());
	}

	@Test
	public void failedHostIsRetriedOnTheNextHost() throws Exception {
		server.setFailStatus(503);
		backup.setAds(3, Arrays.asList(ad(new BannerAdInfo(), 5)));
		AdManager<?> manager = AdManager.getOrCreate(context, 3);
		manager.init(context, "KEY");
		Result r = load(manager, null);
		assertEquals(200, r.result.statusCode);
		assertEquals(5, ((AdInfo) r.response.getAd().getAdList().get(0)).getAdId().intValue());
		assertEquals(1, server.received(null).size());
		assertEquals(1, backup.received(null).size());
		assertEquals(1, Constants.hostIndex);
	}

	List<Integer> ids(RootNode<?> node) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object a : node.getAd().getAdList()) {
			ids.add(((AdInfo) a).getAdId());
		}
		return ids;
	}

	Result loadCategory(int lastAdId, int category) throws InterruptedException {
		final Result r = new Result();
		ReDictory.scheduleInit().loadCategory(lastAdId, category, r);
		await(() -> r.result != null);
		return r;
	}

	List<AppWallAdInfo> wallAds(int... ids) {
		List<AppWallAdInfo> list = new ArrayList<AppWallAdInfo>();
		for (int id : ids) {
			list.add(ad(new AppWallAdInfo(), id));
		}
		return list;
	}

	@Test
	public void appWallPagesFromServerThenFromCache() throws Exception {
		server.setAds(5, wallAds(1, 2, 3, 4, 5));
		server.setPageSize(2);
		ReDictory.scheduleInit().init(context, "KEY");
		assertEquals(Arrays.asList(1, 2), ids(loadCategory(0, 0).response));
		assertEquals(Arrays.asList(3, 4), ids(loadCategory(2, 0).response));
		RootNode<?> last = loadCategory(4, 0).response;
		assertEquals(Arrays.asList(5), ids(last));
		assertEquals(1, last.getAd().getIsEnd().intValue());
		assertEquals(3, server.received(Constants.PATH_AD).size());
		// the pages stay cached: whole list with isEnd, or the part after lastAdId
		RootNode<?> all = loadCategory(0, 0).response;
		assertEquals(Arrays.asList(1, 2, 3, 4, 5), ids(all));
		assertEquals(1, all.getAd().getIsEnd().intValue());
		assertEquals(Arrays.asList(3, 4, 5), ids(loadCategory(2, 0).response));
		assertEquals(3, server.received(Constants.PATH_AD).size());
	}

	List<Integer> cachedWall(ReDictory wall) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object a : (List<?>) wall.cache.get(AppConstants.APP_WALL_LIST_KEY, wall.getDataType())) {
			ids.add(((AdInfo) a).getAdId());
		}
		return ids;
	}

	@Test
	public void serverCommandsDeleteAnAdAndUpdateDeviceAndAds() throws Exception {
		server.setAds(5, wallAds(1, 2, 3));
		ReDictory wall = ReDictory.scheduleInit();
		wall.init(context, "KEY");
		loadCategory(0, 1);
		ExecutionNode command = new ExecutionNode();
		command.setDeleteAdId(2);
		command.setUpdateDevice(1);
		server.sendCommand(command);
		Result click = new Result();
		wall.request(Constants.ACTION_REPORT, wall.buildRootNode(1, 4, "com.example.ad1"), click, false);
		await(() -> click.result != null);
		assertEquals(Arrays.asList(1, 3), cachedWall(wall));
		await(() -> server.received(Constants.PATH_DEVICE).size() == 1);
		assertTrue(server.received(Constants.PATH_DEVICE).get(0).node.getDevice().getAppList() != null);

		server.setAds(5, wallAds(1, 3, 4));
		command = new ExecutionNode();
		command.setUpdateAd(1);
		server.sendCommand(command);
		int asked = server.received(Constants.PATH_AD).size();
		wall.onAdClicked(ad(new AppWallAdInfo(), 3));
		await(() -> server.received(Constants.PATH_AD).size() == asked + 1);
		await(() -> Arrays.asList(1, 3, 4).equals(cachedWall(wall)));
	}
}
