/*
 * Static helpers for plugin packages that are found as services answering an intent action. Most
 * queries ask PackageManager for the services matching an action and rank each one by its declared
 * intent-filter priority when nonzero, otherwise by its package versionCode; they then return the
 * best package, label, rank or the full list. parsePriority reads the same priority directly from
 * an APK file's manifest, before any install. The file helpers choose update, asset and copy
 * locations and add name suffixes. checkSignature compares MD5 certificate digests with a stored
 * string. The only shared state is the static logger.
 */
package valledor.framework.packageutil;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import valledor.framework.config.Constants;
import valledor.framework.config.Logger;
import valledor.framework.core.util.manifest.ManifestParser;
import valledor.framework.data.PluginInfo;
import valledor.framework.data.PluginRegistry;

/**
 * @desp 安装包工具类
 * 
 */
public final class PackageUtil {

	/**
	 * 日志
	 */
	private static Logger log = Logger.getInstance("PackageUtil");

	/**
	 * 获取本框架的版本号
	 * @param appContext
	 * @return int 版本号或优先级
	 */
	public static int getFrameworkVersionCode(Context appContext) {
		// Considers only the matching entry whose package is this app. The first such entry with a
		// nonzero declared priority returns that priority at once. Otherwise the result is that
		// package's versionCode, or 0 when no entry belongs to this app.
		int versionCode = 0;
		log.debug("getMyFrameworkVersionCode....");
		Intent intent = new Intent(Constants.FRAMEWORK_ACTION);
		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> components = pm.queryIntentServices(intent, 0);

		for (int i = 0; i < components.size(); i++) {
			ResolveInfo info = components.get(i);
			if (appContext.getPackageName().equalsIgnoreCase(
					info.serviceInfo.applicationInfo.packageName)) {
				versionCode = PackageUtil.getPackageVersionCode(appContext, info.serviceInfo.applicationInfo.packageName);
				if (info.priority != 0) {
					versionCode = info.priority;

					log.debug("MyFV:" + versionCode);
					return versionCode;
				}
			}
		}
		log.debug("priorityValue:" + versionCode);
		return versionCode;

	}

	/**
	 * 执行patch操作
	 * @param largefileExec
	 * @param oldFile
	 * @param newFile
	 * @param patchFile
	 * @return int 进程退出值
	 */
	public static int runPatch(String largefileExec, String oldFile, String newFile , String patchFile) {
		// The arguments reach the process as argv in this order, so the program at largefileExec
		// gets the old, new and patch paths as its first three parameters.
		String[] myparam = { largefileExec, oldFile, newFile , patchFile };

        log.info("patch().exec param:" + Arrays.toString(myparam));

		StringBuffer result = new StringBuffer();
		ProcessExecutor exec = new ProcessExecutor();
		// An empty work directory makes ProcessExecutor run in "/". The return is the exit code,
		// or Integer.MIN_VALUE when the process did not start or waiting failed. result receives
		// the merged stdout and stderr text.
		int exitValue = exec.exec(myparam, "", result);

		log.info("patch().exitValue:" + exitValue + ",result:"
				+ result.toString());
		// The existence of the output file is only logged, so callers must judge success from the
		// exit value alone.
		File newF = new File(newFile);
		log.info("patch().newFile exist:" + newF.exists());
		return exitValue;
	}


	/**
	 * 获取升级文件
	 * @param appContext
	 * @param fileName
	 * @param inSDcard
	 * @return File
	 */
	public static File getUpdateFile(Context appContext, String fileName,
			boolean inSDcard) {
		File localFile = null;
		if (TextUtils.isEmpty(fileName) || appContext == null)
			return null;

		File baseData = null;

		// If the SD card is requested but not mounted, this falls back to the app's private files
		// directory. The same fileName can therefore map to two places depending on storage state,
		// and deleteUpdateFile depends on the same choice.
		if (inSDcard && StorageUtil.isExternalStorageMounted()) {
			baseData = Environment.getExternalStorageDirectory();
			// Update files go under a hidden .SAF/update folder on external storage, which is
			// created when it is missing.
			baseData = new File(baseData, "/.SAF/update/");
			if (!baseData.exists())
				baseData.mkdirs();

		} else if (appContext != null) {
			baseData = appContext.getFilesDir();
		}
		localFile = new File(baseData, fileName);

		return localFile;
	}


	@SuppressWarnings("unused")
	public static String installAssetBin(Context context, String dirName, String savedFileName, String sourceFileName) {
		// Returns the path of the asset copied into the app directory named dirName. The result is
		// null on bad input or a failed copy.
		String filePath = null;

		if (context == null || TextUtils.isEmpty(dirName)
				|| TextUtils.isEmpty(sourceFileName))
			return filePath;

		log.info("installAssetBin().codePath:" + context.getPackageCodePath()
				+ ",resourcePath:" + context.getPackageResourcePath());
		String dirPath = "";
		if (context != null && !TextUtils.isEmpty(dirName))
			dirPath = context.getDir(dirName, 0).toString();
		String fileName = TextUtils.isEmpty(savedFileName) ? sourceFileName
				: savedFileName;
		// savedFileName, when given, renames the copy. For example, dirName "bin", source
		// "patcher" and no saved name give the path of getDir("bin") followed by "/patcher".
		filePath = dirPath + File.separator + fileName;

		File tmp = new File(filePath);
		log.info("installAssetBin().file.exists:" + tmp.exists() + ",filePath:"
				+ filePath);
		// An existing file is returned as it is, with no re-copy and no comparison to the asset.
		// Shipping a new asset therefore needs the old file removed first.
		if (!tmp.exists()) {
			boolean isCopyOK = PackageUtil.copyFileFromAssets(context,
					sourceFileName, filePath);
			log.info("installAssetBin().isCopyOK:" + isCopyOK);
			if (!isCopyOK) {
				// A failed copy may leave a partial file behind. Deleting it makes the next call
				// retry the copy instead of returning the partial file.
				tmp.delete();
				filePath = null;
			} else {
				// Permissions are set only on a fresh copy; an existing file keeps whatever mode
				// it already has.
				FileUtil.chmod(filePath);
			}
		}

		return filePath;
	}


	/**
	 * 设定APK插件文件后缀，以区分插件。
	 * @param fileName
	 * @return String
	 */
	public static String withApkSuffix(String fileName) {
		// For example, " plugin " becomes "plugin.apk", while "a.apk" stays unchanged.
		return appendSuffix(fileName, "apk");
	}



	/**
	 * Trims whitespace and appends "." plus the suffix unless the trimmed name already ends with
	 * it. Null or empty names come back unchanged, and an empty suffix leaves only the trimmed
	 * name. The match is case-sensitive, so "A.APK" with "apk" becomes "A.APK.apk".
	 */
	private static String appendSuffix(String fileName, String suffix) {
		if (!TextUtils.isEmpty(fileName)) {
			fileName = fileName.trim();
		} else {
			return fileName;
		}

		if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(suffix)) {
			String str = "." + suffix;
			if (!fileName.endsWith(str))
				fileName += str;
		}
		return fileName;
	}



	/**
	 * Builds one PluginInfo per service matching actionName, in PackageManager order. The raw List
	 * holds PluginInfo objects. The priority is the declared intent-filter priority when nonzero,
	 * otherwise the package versionCode, which is 0 if the package lookup fails.
	 */
	public static List getPluginInfos(Context appContext,
			String actionName) {

		List<PluginInfo> pluginInfos = new ArrayList<PluginInfo>();

		Intent intent = new Intent(actionName);

		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> components = pm.queryIntentServices(intent, 0);

		for (int i = 0; i < components.size(); i++) {
			ResolveInfo info = components.get(i);
			String packageName = info.serviceInfo.applicationInfo.packageName;
			int versionCode = PackageUtil.getPackageVersionCode(appContext,
					packageName);

			PluginInfo pluginInfo = new PluginInfo();
			pluginInfo.setPackageName(packageName);
			if (info.priority != 0) {
				pluginInfo.setPriority(info.priority);
			} else {
				pluginInfo.setPriority(versionCode);
			}
			pluginInfos.add(pluginInfo);
		}
		return pluginInfos;
	}

	/**
	 * 取消旧的Notification，并在新ID大于0时显示新的Notification。
	 * @param appContext
	 * @param notificationID 要取消的Notification ID
	 * @param newNotificationID 要显示的Notification ID
	 * @param contentTitle
	 * @param ticker
	 * @param contentText
	 */
	public static void showNotification(Context appContext,
			int notificationID, int newNotificationID, String contentTitle,
			String ticker, String contentText) {

		NotificationManager notificationMgr = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The old ID is cancelled even when nothing replaces it. Passing a newNotificationID of 0
		// or less therefore only removes the existing notification.
		notificationMgr.cancel(notificationID);

		if (newNotificationID <= 0)
			return;
		Notification notification = new Notification(android.R.drawable.btn_star,
				ticker, System.currentTimeMillis());
		// The content intent names no target component and carries only FLAG_ACTIVITY_NEW_TASK.
		// FLAG_AUTO_CANCEL removes the notification when the user taps it.
		notification.setLatestEventInfo(appContext, contentTitle, contentText,
				PendingIntent.getActivity(appContext, 0,
						new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE));
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notificationMgr.notify(newNotificationID, notification);

	}

	/**
	 * 安装APK
	 * @param appContext
	 * @param updateFile
	 */
	public static void installApk(Context appContext, File updateFile) {
		if (appContext == null || updateFile == null)
			return;

		// ACTION_VIEW with the package-archive MIME type hands the file URI to the system
		// installer. NEW_TASK is required because starting an activity from a non-Activity context
		// needs it.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(updateFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);

	}

	/**
	 * 是否已经安装组件
	 * @param appContext
	 * @param actionName
	 * @param version
	 * @return boolean
	 */
	public static boolean isComponentsInstalled(Context appContext,
			String actionName, int version) {
		boolean isSameVersion = false;

		Intent intent = new Intent(actionName);

		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
		if (components == null) {
			return false;
		}

		int maxPriorityValue = -1;
		int priorityValue = -1;

		// Keeps a running maximum of each service's rank: the declared priority when nonzero, else
		// the versionCode. The result becomes true as soon as that maximum equals version at any
		// step, and it stays true. For example, version 3 with ranks 3 then 5 returns true,
		// because after the first entry the maximum was 3.
		for (int i = 0; i < components.size(); i++) {
			ResolveInfo info = components.get(i);
			int versionCode = PackageUtil.getPackageVersionCode(appContext,
					info.serviceInfo.applicationInfo.packageName);

			if (info.priority != 0) {
				priorityValue = info.priority;
				if (maxPriorityValue < priorityValue)
					maxPriorityValue = priorityValue;
			} else {
				if (maxPriorityValue < versionCode)
					maxPriorityValue = versionCode;
			}

			log.debug("isComponentsInstalled().actionName:" + actionName
					+ ",maxPriorityValue:" + maxPriorityValue + ",version:"
					+ version);
			if (version == maxPriorityValue)
				isSameVersion = true;
		}

		return isSameVersion;
	}

	/**
	 * 验证插件的签名
	 * @param appContext
	 * @param packageName
	 * @param signature
	 * @return boolean
	 */
	public static boolean checkSignature(Context appContext,
			String packageName, String signature) {
		boolean isValid = false;

		// A package that is not found gives a null PackageInfo, and verifySignature then returns
		// false, so unknown packages fail the check.
		PackageInfo packageInfo = getSignedPackageInfo(appContext, packageName);

		isValid = verifySignature(packageInfo, signature);
		return isValid;
	}

	/**
	 * 获取框架组件的优先级，没有设定优先级时返回版本号
	 * @param appContext
	 * @return int
	 */
	@SuppressWarnings("unused")
	public static int getOwnPriority(Context appContext) {
		// Checks only this app's own entry for the framework action. It returns at once on a
		// nonzero declared priority, otherwise it gives that entry's versionCode, or 0 when no
		// entry belongs to this app.
		int priorityValue = 0;

		Intent intent = new Intent(Constants.FRAMEWORK_ACTION);

		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
		if (components == null)
			return priorityValue;

		for (int i = 0; i < components.size(); i++) {
			ResolveInfo info = components.get(i);
			if (!appContext.getPackageName().equalsIgnoreCase(
					info.serviceInfo.applicationInfo.packageName))
				continue;
			int versionCode = PackageUtil.getPackageVersionCode(appContext,
					info.serviceInfo.applicationInfo.packageName);

			if (info.priority != 0) {
				priorityValue = info.priority;
				return priorityValue;
			} else {
				priorityValue = versionCode;

			}
		}
		return priorityValue;
	}

	public static String copyPackage(Context appContext,
			String packageName, String destDir) {

		String copiedFile = null;
		if (appContext == null || TextUtils.isEmpty(packageName))
			return copiedFile;

		// An empty source path, or one under /system/app/, yields null without any copy.
		String sourceDir = PackageUtil.getSourceDir(appContext, packageName);
		log.info("copyPackage().sourceDir:" + sourceDir);
		// 跳过系统内置应用
		if (!TextUtils.isEmpty(sourceDir) && !sourceDir.startsWith("/system/app/")) {
			File sourceFile = new File(sourceDir);
			if (sourceFile.exists()) {
				// The destination is always packageName plus ".apk" inside destDir; for example
				// "com.a" becomes destDir/com.a.apk. The result stays null when FileUtil.copyFile
				// reports failure.
				File destFile = new File(destDir + File.separator + packageName
						+ ".apk");
				if (FileUtil.copyFile(sourceFile, destFile))
					copiedFile = destFile.toString();
			}
		}
		return copiedFile;
	}

	public static String withTmpSuffix(String fileName) {
		return appendSuffix(fileName, "tmp");
	}
	
	/**
	 * Returns only the matching services whose package fails checkSignature against the signature
	 * that PluginRegistry holds for that package name. Each entry is ranked the same way as in
	 * getPluginInfos.
	 */
	public static List getUninstalledPluginInfos(Context appContext,
			String actionName) {

		List<PluginInfo> pluginInfos = new ArrayList<PluginInfo>();

		Intent intent = new Intent(actionName);

		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
		
		PluginRegistry pr = PluginRegistry.getInstance(appContext);

		for (int i = 0; i < components.size(); i++) {
			ResolveInfo info = components.get(i);
			String packageName = info.serviceInfo.applicationInfo.packageName;
			int versionCode = PackageUtil.getPackageVersionCode(appContext,
					packageName);

			if(!checkSignature(appContext,packageName,pr.getSignature(packageName))) {
				PluginInfo pluginInfo = new PluginInfo();
				pluginInfo.setPackageName(packageName);
				if (info.priority != 0) {
					pluginInfo.setPriority(info.priority);
				} else {
					pluginInfo.setPriority(versionCode);
				}
				pluginInfos.add(pluginInfo);
			}
		}
		return pluginInfos;
	}
		
	public static boolean deleteUpdateFile(Context appContext, String fileName,
			boolean inSDcard) {
		File localFile = null;
		boolean isDeleted = false;
		if (TextUtils.isEmpty(fileName) || appContext == null)
			return isDeleted;

		// The path is resolved through getUpdateFile with the same inSDcard flag. It hits the file
		// the writer created only if the external storage state has not changed since then.
		localFile = getUpdateFile(appContext, fileName, inSDcard);
		isDeleted = FileUtil.deleteFile(localFile);
		return isDeleted;
	}

	public static int getOwnDeclaredPriority(Context appContext) {
		// Unlike getOwnPriority, this never falls back to versionCode. It returns the first
		// nonzero declared priority of this app's own entry, or -1.
		int priorityValue = -1;

		Intent intent = new Intent(Constants.FRAMEWORK_ACTION);

		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
		if (components == null)
			return priorityValue;

		for (int i = 0; i < components.size(); i++) {
			ResolveInfo info = components.get(i);
			if (appContext.getPackageName().equalsIgnoreCase(
					info.serviceInfo.applicationInfo.packageName)) {
				if (info.priority != 0) {
					priorityValue = info.priority;
					return priorityValue;
				}
			}
		}
		return priorityValue;

	}
	
	/**
	 * Returns the intent-filter priority declared for actionName in the APK at path. The result is
	 * -1 when the file is missing, holds no manifest, lacks the action, or parsing fails.
	 */
	public static int parsePriority(Context context,String path,String actionName) {
		log.debug("parsePriority...start, path: " + path + ", action: " + actionName);
		
		File source = new File(path);
		// The manifest entry is extracted to one fixed file in the app's files directory, which
		// every call shares. The file is deleted both when a match is found and on the
		// fall-through path.
		File fd = new File(context.getFilesDir() + File.separator + "AndroidManifest.xml");
		
		Stack<String> stack = new Stack<String>();
		
		if(source.exists()) {
			try {
				@SuppressWarnings("resource")
				ZipFile zipFile = new ZipFile(source);
				Enumeration<? extends ZipEntry> emu = zipFile.entries();
				
				while(emu.hasMoreElements()) {
					ZipEntry entry = emu.nextElement();
					log.debug("entry: " + entry.getName() + ", targetName: AndroidManifest.xml");
					// Only the first entry named AndroidManifest.xml, compared case-insensitively,
					// is copied; the loop stops right after it.
					if(entry.getName().equalsIgnoreCase("AndroidManifest.xml")) { 
						InputStream in = zipFile.getInputStream(entry);
						
						fd.createNewFile();
						OutputStream out = new FileOutputStream(fd);
						byte[] buf = new byte[1024];
						int len;
						while((len = in.read(buf))>0){
							out.write(buf,0,len);
						}
						in.close();
						out.close();
						
						break;
					}
				}
				zipFile.close();
				
				// If the archive had no manifest entry, fd was never created and the method
				// returns -1 here.
				if(!fd.exists()) {
					return -1;
				}
				
				String name = null;
				int priority = -1;
				// The stack records nesting of the relevant tags only. At depth 0 it looks for
				// service, at depth 1 for intent-filter, and at depth 2 for action. Other start
				// tags are never pushed, so the depth is unchanged while the parser walks through
				// them.
				ManifestParser parser = new ManifestParser();
				parser.open(new FileInputStream(fd));
				int next = parser.next();
				while(next != XmlPullParser.END_DOCUMENT) {
					switch(next){
					case XmlPullParser.START_TAG:
						if(stack.size() == 0) {
							name = parser.getName();
							if(name.equalsIgnoreCase("service")) {
								stack.push(name);
							}
						} else if (stack.size() == 1) {
							name = parser.getName();
							if(name.equalsIgnoreCase("intent-filter")) {
								stack.push(name);
								// The priority resets to -1 for each intent-filter, so a filter
								// without android:priority reports -1 even if an earlier filter
								// declared one.
								priority = -1;
								for(int i=0;i!=parser.getAttributeCount();++i) {
									// Attributes are matched as prefix:name; for example, prefix
									// "android" and name "priority" give "android:priority". An
									// attribute with no prefix yields only its bare name and does
									// not match.
									String key = appendColon(parser.getAttributePrefix(i)) + parser.getAttributeName(i);
									if(key.equalsIgnoreCase("android:priority")) {
										priority = parser.getAttributeIntValue(i,-1);
										Log.v("LinkLog","priority: " + priority);
										break;
									}
								}
							}
						} else if (stack.size() == 2) {
							name = parser.getName();
							if(name.equalsIgnoreCase("action")){
								for(int i=0;i!=parser.getAttributeCount();++i) {
									String key = appendColon(parser.getAttributePrefix(i)) + parser.getAttributeName(i);
									if(key.equalsIgnoreCase("android:name")) {
										String action = parser.getAttributeValue(i);
										// The first action equal to actionName, compared
										// case-insensitively, returns the priority of its
										// enclosing intent-filter. For example, a service
										// containing an intent-filter with android:priority="10"
										// and a matching action returns 10.
										if(action.equalsIgnoreCase(actionName)) {
											stack.clear();
											parser.close();
											
											FileUtil.deleteFile(fd);
											return priority;
										}
									}
								}
							}
						}
						break;
					case XmlPullParser.END_TAG:
						// An end tag pops the top entry only if the names match; otherwise the
						// popped name is pushed back. A meta-data end tag inside a service
						// therefore leaves "service" on the stack, while the service end tag
						// brings the depth back to 0 so later services are searched.
						if(stack.size() > 0) {
							String key = stack.pop();
							String testName = parser.getName();
							if(!key.equals(testName))
								stack.push(key);
						}
						break;
					}
					
					next = parser.next();
				}
			} catch (FileNotFoundException e) {
				// Exceptions are only printed; control then falls through to deleting the
				// extracted file and returning -1.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
		}	
		FileUtil.deleteFile(fd);
		return -1;
	}
	
	public static String withPatchSuffix(String fileName) {
		return appendSuffix(fileName, "patch");
	}

	public static boolean hasComponents(Context appContext, String actionName) {
		boolean hasComponents = false;

		Intent intent = new Intent(actionName);

		PackageManager pm = appContext.getPackageManager();
		List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
		if (components == null) {
			return hasComponents;
		}

		// True only when at least one service resolves actionName.
		hasComponents = components.isEmpty() ? false : true;
		return hasComponents;
	}


	/**
	 * 获取框架标识串。
	 * @param appContext
	 * @return String
	 */
	public static String getFrameworkIdentifier(Context appContext) {

		String identifier = "";
		// For example, when getOwnPriority returns 7 the result is "{" + FRAMEWORK_ACTION +
		// ":[7:valledor.framework]}".
		identifier = "{" + Constants.FRAMEWORK_ACTION + ":[" + getOwnPriority(appContext)
				+ ":valledor.framework]}";
		return identifier;

	}


    public static String getComponentCnName(Context appContext,
                                             String actionName) {

        log.debug("getComponentCnName().actionName:" + actionName);
        int priorityValue = -1;
        int maxPriorityValue = -1;
        String cnname = "unknown";

        Intent intent = new Intent(actionName);

        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
        if (components == null)
            return cnname;

        // Picks the service with the highest rank and returns its application label. The rank is
        // the declared priority when nonzero, else the package versionCode. Ties keep the earlier
        // entry because the comparison is strict. For example, if A declares priority 5 and B
        // declares none but has versionCode 12, B wins with 12. "unknown" is returned when no
        // service matches.
        for (int i = 0; i < components.size(); i++) {
            ResolveInfo info = components.get(i);
            int versionCode = PackageUtil.getPackageVersionCode(appContext,
                    info.serviceInfo.applicationInfo.packageName);

            if (info.priority != 0) {
                priorityValue = info.priority;
                if (maxPriorityValue < priorityValue) {
                    maxPriorityValue = priorityValue;
                    cnname = info.serviceInfo.applicationInfo.loadLabel(pm).toString();
                }
            } else {
                // 没有设定优先级的从版本号大的选择
                if (maxPriorityValue < versionCode) {
                    cnname = info.serviceInfo.applicationInfo.loadLabel(pm).toString();
                    maxPriorityValue = versionCode;
                }

            }
            log.debug("getComponentCnName().cnname:" + cnname + ",maxPriorityValue:"
                    + maxPriorityValue);
        } // end for

        return cnname;
    }

	private static String appendColon(String s) {
		// For example, "android" becomes "android:", while null or "" becomes "" so an unprefixed
		// name is left bare.
		return s == null || s.length() == 0 ? "" : new StringBuilder(
				String.valueOf(s)).append(":").toString();
	}


    private static boolean copyFileFromAssets(Context context,
                                               String sourceFileName, String destFileName) {
        boolean isCopyOK = false;

        if (context == null || TextUtils.isEmpty(sourceFileName)
                || TextUtils.isEmpty(destFileName))
            return isCopyOK;

        InputStream in = null;
        try {
            in = context.getAssets().open(sourceFileName);
            File outFile = new File(destFileName);
            // The result is true only when FileUtil.writeStream reports success and the stream
            // then closes cleanly; a failure on close turns a good copy into false.
            isCopyOK = in != null ? FileUtil.writeStream(in, outFile) : false;

        } catch (IOException e) {
            Log.e("PackageUtil", "SAF-A Exception:512007");
            e.printStackTrace();
        } finally {
            if (in != null)
                try {
                    in.close();
                } catch (Exception e) {
                    Log.e("PackageUtil", "SAF-A Exception:512008");
                    e.printStackTrace();
                    isCopyOK = false;
                }
        } // end try
        Log.e("PackageUtil", "copyFileFromAssets().result:" + isCopyOK);
        return isCopyOK;
    }

	public static boolean isPluginFile(String fileName) {
		boolean flag = false;
		if (!TextUtils.isEmpty(fileName)) {
			// The match is case-sensitive and on the literal ending, so "x.APK" and "x.apk.tmp"
			// are not treated as plugin files.
			flag = fileName.endsWith(".apk") || fileName.endsWith(".patch");
		}
		return flag;
	}

    public static String getComponentPackageName(Context appContext,
                                                  String actionName) {

        int priorityValue = -1;
        int maxPriorityValue = -1;
        String packageName = "unKnown";

        Intent intent = new Intent(actionName);

        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
        if (components == null)
            return packageName;

        // Uses the same ranking as getComponentCnName but returns the winner's package name, or
        // "unKnown" when no service matches.
        for (int i = 0; i < components.size(); i++) {
            ResolveInfo info = components.get(i);
            int versionCode = PackageUtil.getPackageVersionCode(appContext,
                    info.serviceInfo.applicationInfo.packageName);

            if (info.priority != 0) {
                priorityValue = info.priority;
                if (maxPriorityValue < priorityValue) {
                    maxPriorityValue = priorityValue;
                    packageName = info.serviceInfo.applicationInfo.packageName;
                }
            } else {
                // 没有设定优先级的从版本号大的选择
                if (maxPriorityValue < versionCode) {
                    packageName = info.serviceInfo.applicationInfo.packageName;
                    maxPriorityValue = versionCode;
                }

            }
        }// end for
        log.debug("getComponentPackageName().actionName:" + actionName
                + ",packageName:" + packageName + ",priorityValue:"
                + maxPriorityValue);
        return packageName;
    }


    public static String getPackageNameByAction(Context appContext,
                                                String actionName) {

        int priorityValue = -1;
        int maxPriorityValue = -1;
        String packageName = "unKnown";
        log.info("in getPackageNameByAction actionName:" + actionName);
        Intent intent = new Intent(actionName);

        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
        if (components == null) {
            return packageName;
        }

        // Gives the same selection and result as getComponentPackageName.
        for (int i = 0; i < components.size(); i++) {
            ResolveInfo info = components.get(i);
            int versionCode = PackageUtil.getPackageVersionCode(appContext,
                    info.serviceInfo.applicationInfo.packageName);

            if (info.priority != 0) {
                priorityValue = info.priority;
                if (maxPriorityValue < priorityValue) {
                    maxPriorityValue = priorityValue;
                    packageName = info.serviceInfo.applicationInfo.packageName;
                }
            } else {
                // 没有设定优先级的从版本号大的选择
                if (maxPriorityValue < versionCode) {
                    packageName = info.serviceInfo.applicationInfo.packageName;
                    maxPriorityValue = versionCode;
                }

            }
        }

        return packageName;
    }



    public static int getComponentsVersion(Context appContext,
                                            String actionName) {

        log.debug("getComponentsVersion().actionName:" + actionName);
        Intent intent = new Intent(actionName);

        PackageManager pm = appContext.getPackageManager();
        List<ResolveInfo> components = pm.queryIntentServices(intent, 0);
        // With no matching service the result is -1.
        if (components == null || components.size() == 0) {
            return -1;
        }

        int priorityValue = -1;
        int maxPriorityValue = -1;

        // Returns the highest rank among the matching services. For example, declared priorities 0
        // and 4 with versionCodes 9 and 2 give ranks 9 and 4, so the result is 9.
        for (int i = 0; i < components.size(); i++) {
            ResolveInfo info = components.get(i);
            int versionCode = PackageUtil.getPackageVersionCode(appContext,
                    info.serviceInfo.applicationInfo.packageName);

            if (info.priority != 0) {
                priorityValue = info.priority;
                if (maxPriorityValue < priorityValue) {
                    maxPriorityValue = info.priority;
                }
            } else {
                // 没有设定优先级的从版本号大的选择
                if (maxPriorityValue < versionCode) {
                    maxPriorityValue = versionCode;
                }

            }
            log.debug("getComponentsVersion and MaxPV:" + maxPriorityValue);
        } // end for

        return maxPriorityValue;
    }



    public static boolean isPluginRunning(Context context, String action) {
        boolean isRunning = false;

        List<ResolveInfo> services = null;
        // With an empty action or a null context the service list is empty and the result is
        // false.
        if (!TextUtils.isEmpty(action) && context != null) {
            Intent localIntent = new Intent(action);

            String category = null;
            if (!TextUtils.isEmpty(category)) {
                localIntent.addCategory(category);
            }
            services = context.getPackageManager().queryIntentServices(
                    localIntent, 0);
        } else {
            services = new ArrayList<ResolveInfo>();
        }

        if (services != null) {
            for (ResolveInfo info : services) {
                String packageName = info.serviceInfo.applicationInfo.packageName;

                String serviceName = info.serviceInfo.name;
                // Only services from Constants.FRAMEWORK_PACKAGE count, and FRAMEWORK_SERVICE
                // itself is excluded. A remaining service counts as running when its class name
                // appears among ActivityManager's running services; only the class name is
                // compared.
                if (Constants.FRAMEWORK_PACKAGE
                        .equals(packageName)) {

                    if (serviceName != null
                            && !Constants.FRAMEWORK_SERVICE
                                    .equals(serviceName)) {
                        ActivityManager manager = (ActivityManager) context
                                .getSystemService(Context.ACTIVITY_SERVICE);
                        for (ActivityManager.RunningServiceInfo service : manager
                                .getRunningServices(Integer.MAX_VALUE)) {
                            if (serviceName.equals(service.service
                                    .getClassName())) {
                                isRunning = true;
                            }
                        }
                    }
                }
            }
        }
        return isRunning;
    }



	/**
	 * 获取安装包的版本号
	 * @param appContext
	 * @param packageName
	 * @return int
	 */
	private static int getPackageVersionCode(Context appContext, String packageName) {
		int versionCode = 0;

		// A "package:" prefix, as found in package URI data, is stripped first, so "package:com.a"
		// becomes "com.a". An unknown package is logged and gives 0, which callers then use as a
		// rank.
		if (!TextUtils.isEmpty(packageName)
				&& packageName.startsWith("package:")) {
			packageName = packageName.substring("package:".length());
		}

		PackageManager pm = appContext.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(packageName, 0);
			if (pinfo != null && pinfo.packageName.equals(packageName)) {
				versionCode = pinfo.versionCode;
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PackageUtil", "SAF-A Exception:512003");
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 获取安装包信息（含签名）
	 * @param appContext
	 * @param packageName
	 * @return PackageInfo
	 */
	private static PackageInfo getSignedPackageInfo(Context appContext,
			String packageName) {
		PackageInfo packageInfo = null;
		if (appContext == null || TextUtils.isEmpty(packageName))
			return packageInfo;

		PackageManager pm = appContext.getPackageManager();
		try {
			// The signatures are what verifySignature needs. The result is null when the package
			// is not installed or the input is empty.
			packageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES
							| PackageManager.GET_GIDS
							| PackageManager.GET_PERMISSIONS);

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("PackageUtil", "SAF-A Exception:512004");
		}
		return packageInfo;
	}


	/**
	 * 获取某个安装包的原始安装路径。
	 * @param appContext
	 * @param packageName
	 * @return String
	 */
	private static String getSourceDir(Context appContext,
			String packageName) {
		String sourceDir = "";
		if (appContext == null || TextUtils.isEmpty(packageName))
			return sourceDir;

		// This app's own path comes from its ApplicationInfo. Other packages also need a non-null
		// versionName, otherwise "" is returned and copyPackage skips the copy.
		if (packageName.equals(appContext.getPackageName())) {
			ApplicationInfo info = appContext.getApplicationInfo();
			sourceDir = info.sourceDir;
		} else {
			PackageManager pm = appContext.getPackageManager();
			PackageInfo packageInfo = null;
			try {
				packageInfo = pm.getPackageInfo(packageName,
						PackageManager.GET_UNINSTALLED_PACKAGES);
			} catch (PackageManager.NameNotFoundException e) {
			}
			if (packageInfo != null && packageInfo.versionName != null)
				sourceDir = packageInfo.applicationInfo.sourceDir;
		}

		return sourceDir;
	}

	/**
	 * 验证插件的签名是否合法。
	 * @param info
	 * @param signature
	 * @return boolean
	 */
	private static boolean verifySignature(PackageInfo info,
			String signature) {
		boolean isValid = false;

		if (info == null || info.signatures == null
				|| TextUtils.isEmpty(signature))
			return isValid;

		// Each certificate's bytes are hashed with MD5 and written as lowercase hex with two
		// digits per byte, so byte 0x0A becomes "0a" and each digest has 32 characters. The check
		// passes if any certificate's digest equals signature, ignoring case.
		int size = info.signatures.length;
		String[] signatures = new String[size];

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			for (int i = 0; i < size; i++) {
				md.update(info.signatures[i].toByteArray());
				// digest() also resets md, so each certificate is hashed on its own.
				byte[] fingerprint = md.digest();
				String digest = "";
				if (fingerprint != null) {
					StringBuffer sb = new StringBuffer(fingerprint.length * 2);
					for (int j = 0; j < fingerprint.length; j++) {
						String shex = Integer.toHexString(fingerprint[j] & 0xFF);
						if (shex.length() == 1) {
							shex = new StringBuilder(String.valueOf('0'))
									.append(shex).toString();
						}
						sb.append(shex);
					}
					digest = sb.toString();
				}
				signatures[i] = digest;
			}

		} catch (NoSuchAlgorithmException e) {
			Log.e("PackageUtil", "SAF-A Exception:512005");
			e.printStackTrace();
			// If MD5 is unavailable, no digest is compared and the result is false.
			signatures = null;

		}

		if (signatures != null) {
			for (String digest : signatures) {
				log.info("Signature digest:" + digest + ", genuine:" + signature);
				if (digest.equalsIgnoreCase(signature)) {
					isValid = true;
					break;
				}
			}
		}

		return isValid;
	}
}
