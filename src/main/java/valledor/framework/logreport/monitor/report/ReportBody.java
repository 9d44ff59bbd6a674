/*
 * Six public string fields, each starting as the literal text "[]", ready to be read as Strings by
 * JsonBuilder.
 */
package valledor.framework.logreport.monitor.report;

/**
 * 包含了六个输出日志字段的类
 * 
 * 
 */
public final class ReportBody {

	public String appInfo = "[]";
	public String packageInfo = "[]";
	public String memoryInfo = "[]";
	public String cpuInfo = "[]";
	public String batteryInfo = "[]";
	public String logContent = "[]";
}
