package valledor.framework.logreport.monitor.report;

/** 自动拼装日志字段的LogFields类 */
public final class LogFields {
	public String text;
	// MonitorUtils.toLogFields fills these from MonitorData (field names capitalised)
	public String AppName;
	public String AppVersion;
	public String DeviceId;
	public String Channel;
	public String UserId;

}
