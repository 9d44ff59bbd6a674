package com.lorvilix.download.net;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 打开下载连接
 */
public class HttpConnector {

	public static HttpURLConnection openConnection(Context context, String url) throws IOException {
		return (HttpURLConnection) new URL(url).openConnection();
	}
}
