package com.lorvilix.util.http;

import android.content.Context;

import com.lorvilix.f.pipeline.RequestContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向广告服务器POST请求内容; 报头 "encoding" 标明内容是否经gzip压缩 (1 = 压缩)
 */
public class HttpRequester {
	public static final String HEADER_ENCODING = "encoding";
	private final Context context;
	private final int adType;

	public HttpRequester(Context context, int adType) {
		this.context = context;
		this.adType = adType;
	}

	public HttpResult execute(String host, String path, RequestContext request) {
		HttpResult result = new HttpResult();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(host + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty(HEADER_ENCODING, String.valueOf(request.getRequestEncoding()));
			byte[] body = request.getRequestBytes() == null ? new byte[0] : request.getRequestBytes();
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			result.statusCode = conn.getResponseCode();
			String encoding = conn.getHeaderField(HEADER_ENCODING);
			request.setResponseEncoding(encoding == null ? 0 : Integer.parseInt(encoding));
			if (result.statusCode == 200) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) != -1) {
					buf.write(b, 0, n);
				}
				in.close();
				result.content = buf.toByteArray();
			}
		} catch (Exception e) {
			result.statusCode = -1;
			result.content = null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}
}
