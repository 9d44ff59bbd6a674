package valledor.framework.logreport.monitor.report;

/** 自动拼装日志字段的LogFields类 */
public final class LogFields {
	public String text;

}
