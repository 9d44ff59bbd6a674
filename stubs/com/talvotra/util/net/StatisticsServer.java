/*
 * STAND-IN: the usage-statistics server that StatisticsManager/TagSendTask post tags to
 * (configs/statistics.config.xml URL=, http://127.0.0.1:18391/tag). A small HTTP server on
 * 127.0.0.1: it reads each form-encoded POST body, keeps its fields, and answers 200.
 */
package com.talvotra.util.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StatisticsServer implements Runnable {
	private final ServerSocket server;
	private final LinkedBlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<Map<String, String>>();

	public StatisticsServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public void start() {
		Thread thread = new Thread(this, "StatisticsServer");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	/** The fields of the next tag that arrives, or null after the timeout. */
	public Map<String, String> nextTag(long timeoutMillis) throws InterruptedException {
		return received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				InputStream in = socket.getInputStream();
				int length = 0;
				for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
					if (line.toLowerCase().startsWith("content-length:")) {
						length = Integer.parseInt(line.substring(15).trim());
					}
				}
				byte[] body = new byte[length];
				for (int n = 0; n < length;) {
					int r = in.read(body, n, length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				Map<String, String> fields = new HashMap<String, String>();
				for (String pair : new String(body, "UTF-8").split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				received.add(fields);
				OutputStream out = socket.getOutputStream();
				out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
				out.flush();
			} catch (IOException e) {
				// closed by stop(), or the client went away
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
			if (c != '\r') {
				line.write(c);
			}
		}
		return line.toString("ISO-8859-1");
	}
}
