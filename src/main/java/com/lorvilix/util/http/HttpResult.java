package com.lorvilix.util.http;

/**
 * HTTP结果: 状态码与内容
 */
public class HttpResult {
	public int statusCode;
	public byte[] content;
}
