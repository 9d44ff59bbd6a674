package valledor.framework.logreport.monitor.report;

/**
 * 崩溃时间及抓取日志的时间上下限（"MM-dd HH:mm:ss"）
 * 
 */
final class Limits {

	final CollectCrashLog owner;

	String crashTime;

	String upLimitTime;

	String downLimitTime;

	Limits(CollectCrashLog owner) {
		this.owner = owner;
	}
}
