/*
 * Mutable holder for app and user values, each starting as an empty string.
 */
package valledor.framework.logreport.monitor.data;

/** 用于封装APP和用户相关的数据 */
public final class MonitorData {

	private String appName = "";
	private String appVersion = "";
	private String deviceId = "";
	private String channel = "";
	private String userId = "";

	public final String getChannel() {
		return channel;
	}

	public final void setChannel(String channel) {
		this.channel = channel;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setAppName(String appName) {
		// The app name and version setters ignore null, so those two getters never return null.
		// The channel, user id and device id setters store whatever they get, including null.
		if (appName != null) {
			this.appName = appName;
		}
	}

	public final String getAppVersion() {
		return appVersion;
	}

	public final void setAppVersion(String appVersion) {
		if (appVersion != null) {
			this.appVersion = appVersion;
		}
	}

	public final String getDeviceId() {
		return deviceId;
	}

	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
