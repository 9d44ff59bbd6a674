package com.talvotra.ui.net;

import com.talvotra.platform.render.Assets;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * 网络时间：时间服务器（configs/clock.config 的 URL）应答头里的 Date；取不到时用本机时间。
 */
public final class NetworkClock {

	private NetworkClock() {
	}

	public static long currentTimeMillis() {
		try {
			Properties config = new Properties();
			InputStream in = Assets.openStream("configs/", "clock.config");
			try {
				config.load(in);
			} finally {
				in.close();
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(config.getProperty("URL")).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			try {
				long date = conn.getDate();
				if (date != 0) {
					return date;
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return System.currentTimeMillis();
	}
}
