package valledor.framework.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 已知插件的登记表：包名 -> 签名证书的MD5（十六进制），保存在SharedPreferences中
 * 
 */
public final class PluginRegistry {

	/** 登记表的SharedPreferences名称 */
	public static final String PREFS_NAME = "saf_plugin_registry";

	private static PluginRegistry instance;

	private SharedPreferences prefs;

	private PluginRegistry(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PluginRegistry getInstance(Context context) {
		if (instance == null) {
			instance = new PluginRegistry(context);
		}
		return instance;
	}

	/**
	 * 获取插件应有的签名，未登记时返回null
	 */
	public String getSignature(String packageName) {
		return prefs.getString(packageName, null);
	}
}
