/*
 * Four public string fields, each starting as the literal text "[]".
 */
package valledor.framework.logreport.monitor.report;

/**
 * 包含了四个输出日志字段的类
 * 
 * 
 */
public final class ReportHeader {
	public String deviceInfo = "[]";
	public String systemInfo = "[]";
	public String networkInfo = "[]";
	public String crashInfo = "[]";
}
