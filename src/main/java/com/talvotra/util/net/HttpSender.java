package com.talvotra.util.net;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/** 以 HTTP POST 表单发送一组参数（阻塞调用，应在工作线程中执行）。 */
public final class HttpSender {

	private HttpSender() {
	}

	/** 发送参数并读完应答；失败时只打印异常。 */
	public static void send(String url, Map params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
				Map.Entry e = (Map.Entry) it.next();
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();
			int code = conn.getResponseCode();
			InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (is != null) {
				while (is.read() != -1) {
				}
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
