package com.lorvilix.model;

/**
 * 下载任务的选项
 */
public class DownInfo {
	public boolean isSilent;
	public boolean isRetryTask;
	public boolean startDownload;
}
