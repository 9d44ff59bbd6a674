/*
 * STAND-IN: the lorvilix ad server. A small HTTP server on 127.0.0.1 that speaks the
 * SDK's wire format and answers from the data it is given (no canned answers):
 *   POST <path>   body = DES(DES_KEY)( [gzip]( JSON of RootNode ) ), header "encoding: 1" when gzipped.
 *                 Answers a RootNode the same way (gzip when the JSON is over 500 bytes):
 *                 "ad"     -> the ads given for the request's adType; app-wall requests (type 5 or with
 *                             a category) are paged after ad.lastAdId, with category and isEnd;
 *                 others   -> (device update, action report) just setting/execution.
 *                 Every answer carries the setting and, once, the pending server command.
 *   GET /res/<f>  the files given (icons, ad images, APKs), with Range resume (206), chunked if asked.
 * Each request received is recorded for inspection.
 */
package com.lorvilix.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvilix.model.ad.bean.AdInfo;
import com.lorvilix.model.ad.node.AdNode;
import com.lorvilix.model.ad.node.ExecutionNode;
import com.lorvilix.model.ad.node.RootNode;
import com.lorvilix.model.ad.node.SettingNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AdServer implements HttpHandler {

	/** One request as received: its path and its decoded body. */
	public static class Received {
		public final String path;
		public final RootNode<AdInfo> node;
		public final boolean gzipped;

		Received(String path, RootNode<AdInfo> node, boolean gzipped) {
			this.path = path;
			this.node = node;
			this.gzipped = gzipped;
		}
	}

	private final HttpServer server;
	private final byte[] key;
	private final Gson gson = new Gson();
	private final Map<Integer, List<? extends AdInfo>> ads = new HashMap<Integer, List<? extends AdInfo>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
	private final List<String> served = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String, Integer> breaks = new HashMap<String, Integer>();
	private SettingNode setting;
	private ExecutionNode pendingExecution;
	private int pageSize = 10;
	private int failStatus;
	private boolean chunked;

	public AdServer(int port, String desKey) throws IOException {
		key = Arrays.copyOf(desKey.getBytes("UTF-8"), 8);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this);
		server.setExecutor(Executors.newCachedThreadPool());
		setting = new SettingNode();
		setting.setCacheExpires("3600");
		setting.setServiceDate("2024-01-01");
		setting.setResourcesAddr(getBaseUrl() + "res/");
	}

	public AdServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public synchronized void setAds(int adType, List<? extends AdInfo> list) {
		ads.put(adType, list);
	}

	public synchronized SettingNode getSetting() {
		return setting;
	}

	public synchronized void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** A server command sent with the next answer only. */
	public synchronized void sendCommand(ExecutionNode execution) {
		pendingExecution = execution;
	}

	/** Answer every POST with this HTTP status (0 = answer normally). */
	public synchronized void setFailStatus(int status) {
		failStatus = status;
	}

	public synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	/** Serve the files without a length (chunked transfer). */
	public synchronized void setChunked(boolean chunked) {
		this.chunked = chunked;
	}

	/** The next GET of this file answers only its first bytes, then drops the connection. */
	public synchronized void breakFile(String name, int bytes) {
		breaks.put(name, bytes);
	}

	/** The files served, as "name" or "name@from-" for a Range request. */
	public List<String> served() {
		synchronized (served) {
			return new ArrayList<String>(served);
		}
	}

	public List<Received> received(String path) {
		List<Received> list = new ArrayList<Received>();
		synchronized (received) {
			for (Received r : received) {
				if (path == null || r.path.equals(path)) {
					list.add(r);
				}
			}
		}
		return list;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			if ("GET".equals(ex.getRequestMethod())) {
				serveFile(ex, path.startsWith("res/") ? path.substring(4) : path);
			} else {
				answer(ex, path);
			}
		} catch (Exception e) {
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	private void serveFile(HttpExchange ex, String name) throws IOException {
		byte[] data;
		Integer cut;
		boolean chunked;
		synchronized (this) {
			chunked = this.chunked;
			data = files.get(name);
			cut = breaks.remove(name);
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		int from = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Integer.parseInt(range.substring(6, range.indexOf('-')));
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
		}
		served.add(from > 0 ? name + "@" + from + "-" : name);
		ex.sendResponseHeaders(from > 0 ? 206 : 200, chunked ? 0 : data.length - from);
		OutputStream out = ex.getResponseBody();
		out.write(data, from, cut != null ? cut : data.length - from);
		out.flush();
		// a broken answer: the whole length announced, only the first bytes sent
		if (cut == null) {
			out.close();
		}
	}

	private void answer(HttpExchange ex, String path) throws Exception {
		boolean gzipped = "1".equals(ex.getRequestHeaders().getFirst("encoding"));
		byte[] body = cipher(Cipher.DECRYPT_MODE, readAll(ex.getRequestBody()));
		if (gzipped) {
			body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
		}
		RootNode<AdInfo> request = gson.fromJson(new String(body, "UTF-8"), new TypeToken<RootNode<AdInfo>>() {}.getType());
		received.add(new Received(path, request, gzipped));

		RootNode<AdInfo> response = new RootNode<AdInfo>();
		synchronized (this) {
			if (failStatus != 0) {
				ex.sendResponseHeaders(failStatus, -1);
				return;
			}
			response.setSetting(setting);
			response.setExecution(pendingExecution);
			pendingExecution = null;
			if (path.equals("ad") && request.getAd() != null) {
				response.setAd(adNode(request.getAd()));
			}
		}
		response.setAppend(request.getAppend());

		byte[] json = gson.toJson(response).getBytes("UTF-8");
		if (json.length > 500) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(buf);
			gz.write(json);
			gz.close();
			json = buf.toByteArray();
			ex.getResponseHeaders().set("encoding", "1");
		}
		byte[] out = cipher(Cipher.ENCRYPT_MODE, json);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
	}

	private AdNode<AdInfo> adNode(AdNode<AdInfo> asked) {
		AdNode<AdInfo> node = new AdNode<AdInfo>();
		int adType = asked.getAdType() == null ? 0 : asked.getAdType();
		List<AdInfo> list = new ArrayList<AdInfo>();
		if (ads.get(adType) != null) {
			list.addAll(ads.get(adType));
		}
		node.setAdType(adType);
		node.setShowStyle(asked.getShowStyle());
		if (asked.getCategory() != null || adType == 5) {
			// app wall (type 5, or asked by category): the page after lastAdId, with category and isEnd
			int start = 0;
			Integer lastAdId = asked.getLastAdId();
			for (int i = 0; lastAdId != null && lastAdId != 0 && i < list.size(); i++) {
				if (list.get(i).getAdId().equals(lastAdId)) {
					start = i + 1;
				}
			}
			int total = list.size();
			int end = Math.min(total, start + pageSize);
			list = new ArrayList<AdInfo>(list.subList(start, end));
			node.setCategory(asked.getCategory() != null ? asked.getCategory() : 1);
			node.setIsEnd(end >= total ? 1 : 0);
		}
		node.setAdList(list);
		return node;
	}

	private byte[] cipher(int mode, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key, "DES"));
		return c.doFinal(data);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}
}
