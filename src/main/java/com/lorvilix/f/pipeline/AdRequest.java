package com.lorvilix.f.pipeline;

/**
 * 请求结果
 */
public class AdRequest {
	public int statusCode;
	public boolean canceled;
	public Object extra;
	public boolean isAppend;
}
