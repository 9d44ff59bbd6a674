/*
 * STAND-IN: the network time server that NetworkClock asks (configs/clock.config URL=,
 * http://127.0.0.1:18390/). A small HTTP server on 127.0.0.1: every request is answered
 * 204 with a "Date" header of its own clock (this machine's clock plus a settable offset).
 */
package com.talvotra.ui.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeServer implements Runnable {
	private final ServerSocket server;
	private volatile long offsetMillis;

	public TimeServer(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	/** The server's clock runs this far ahead of this machine's clock. */
	public void setOffsetMillis(long offsetMillis) {
		this.offsetMillis = offsetMillis;
	}

	public void start() {
		Thread thread = new Thread(this, "TimeServer");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws IOException {
		server.close();
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
					// request line and headers: not needed
				}
				SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
				format.setTimeZone(TimeZone.getTimeZone("GMT"));
				String date = format.format(new Date(System.currentTimeMillis() + offsetMillis));
				OutputStream out = socket.getOutputStream();
				out.write(("HTTP/1.1 204 No Content\r\nDate: " + date + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
				out.flush();
			} catch (IOException e) {
				// closed by stop(), or the client went away
			}
		}
	}
}
