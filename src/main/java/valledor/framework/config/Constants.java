/*
 * Holds the framework's shared settings as public static fields: server addresses and request
 * paths, package, service and class names, and the intent actions and categories used for
 * broadcasts and service binding. All fields except the three FRAMEWORK_ ones are non-final, so
 * any code can reassign them at run time. Several pairs hold identical strings, for example
 * frameworkAidlInterface and FRAMEWORK_ACTION, or bindAction and iapBindAction.
 */
package valledor.framework.config;

/**
 * 常量类，保存所有SAFiap相关的常量
 * 
 * 
 */
public final class Constants {

	/** 是否启用debug日志 */
	public static boolean debugEnabled = true;

	public static boolean forceUpdate = false;

	public static String cachedServerUrl = "";

	public static String cachedAuthToken = "";

	/** 框架服务器地址，用于认证请求和更新提示 */
	public static String serverBaseUrl = "https://203.0.113.10/";

	/** 框架服务器更新查询地址 */
	public static String checkPath = "SAFUpgradeServer/check";

	/** 框架服务器认证请求地址 */
	public static String authPath = "SAFUpgradeServer/auth";

	/**
	 * These are joined once, when the class initialises, in declaration order after serverBaseUrl
	 * and the paths. Reassigning serverBaseUrl, checkPath or authPath later leaves checkUrl and
	 * authUrl unchanged until they are rebuilt by hand. Moving these lines above the fields they
	 * read would concatenate two nulls into "nullnull".
	 */
	public static String checkUrl = serverBaseUrl + checkPath;
	public static String authUrl = serverBaseUrl + authPath;

	/** 安全插件包名 */
	public static String securityAgentPackage = "saf.cmcc.security.agent";

	/** 计费组件提供的绑定服务Action名称 */
	public static String bindAction = "com.aspire.purchaseservice.BIND";

	/** 框架内部AIDL接口描述 */
	public static String frameworkAidlInterface = "valledor.framework.sdk.ISAFFramework";

	/** 框架内部Manager类路径 */
	public static String frameworkManagerClass = "valledor.framework.SafFrameworkManager";

	/** 框架服务的Action（即AIDL接口描述） */
	public static final String FRAMEWORK_ACTION = "valledor.framework.sdk.ISAFFramework";

	/** 框架应用的包名 */
	public static final String FRAMEWORK_PACKAGE = "valledor.framework";

	/** 框架自身的服务类名 */
	public static final String FRAMEWORK_SERVICE = "valledor.framework.SafFrameworkManager";

	/** 测试环境标识 */
	public static String testEnvironment = "test";

	/** 发布环境标识 */
	public static String releaseEnvironment = "release";

	/** 计费包的apk文件名 */
	public static String iapApkName = "IABServices.apk";

	/** 计费包内部绑定的服务的包名 */
	public static String iapServicePackage = "mm.purchasesdk.iapservice";

	/** 安装的广播action */
	public static String installAction = "valledor.framework.ACTION_TO_INSTALL";

	public static String installIapAction = "valledor.framework.ACTION_TO_INSTALL_IAP";

	public static String installTarget = "both";

	/** 网络错误后发送的广播action */
	public static String networkErrorIapAction = "valledor.framework.ACTION_NETWORK_ERROR_IAP";

	/** 框架网络错误后发送的广播 */
	public static String networkErrorFrameworkAction = "valledor.framework.ACTION_NETWORK_ERROR_FRAMEWORK";

	/** 组件类别 */
	public static String componentCategory = "android.intent.category.VALLEDOR.COMPONENT";

	/** 计费组件绑定的action */
	public static String iapBindAction = "com.aspire.purchaseservice.BIND";

	/** 组件默认的category */
	public static String defaultCategory = "android.intent.category.DEFAULT";

	public static String managerServerUrl = "http://manager.example/SAFManagerServer/";

	/**
	 * This starts as the same string as managerServerUrl, so the two differ only after code
	 * reassigns one of them.
	 */
	public static String managerServerBackupUrl = "http://manager.example/SAFManagerServer/";
}
