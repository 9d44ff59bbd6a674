/*
 * Holds the module, timestamp and optional extra text of one crash, and joins them into a single
 * dash-separated log line.
 */
package valledor.framework.logreport.monitor;

import java.io.Serializable;

/**
 * 异常信息实体类
 * 
 * 
 */
public final class CrashInfo implements Serializable {

	public String module;

	public String timestamp;

	public String extra;

	public CrashInfo() {

	}

	/**
	 * 构造CrashInfo对象
	 * 
	 * @param m
	 * @param ts
	 */
	public CrashInfo(String m, String ts) {
		module = m;
		timestamp = ts;
		extra = null;
	}

	/**
	 * 生成一行log字符串
	 * 
	 * @return 一行log字符串
	 */
	public final String toLogLine() {
		StringBuffer buffer = new StringBuffer();
		// StringBuffer appends null as "null", so module "ui", timestamp "123" and no extra give
		// "ui-123-null".
		buffer.append(module).append("-").append(timestamp).append("-")
				.append(extra);
		return buffer.toString();
	}
}
