package valledor.framework.data;

/**
 * 插件信息：包名与优先级（未设定优先级时为版本号）
 * 
 */
public final class PluginInfo {

	private String packageName;

	private int priority;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
