/*
 * Static helpers for the crash monitor. They format the current time and the OS version, parse
 * 14-digit timestamps, copy a MonitorData's fields into LogFields by reflection, broadcast a crash
 * record, and write text to a file on external storage. The three shared date formats are the
 * common time vocabulary: CollectCrashLog relies on parseDate and on shortTimeFormat to build its
 * time window.
 */
package valledor.framework.logreport.monitor;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import valledor.framework.logreport.monitor.data.MonitorData;
import valledor.framework.logreport.monitor.report.LogFields;

/**
 * 该类维护了一些常用工具方法，该类不可被继承，方法全是public修饰.
 * 
 * 
 */
public final class MonitorUtils {
	static String TAG = "MonitorUtils";
	public static SimpleDateFormat fileTimestampFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");
	public static SimpleDateFormat logTimeFormat = new SimpleDateFormat(
			"yy-MM HH:mm:ss.SSS");
	/**
	 * Always produces exactly 14 characters, with two-digit fields at fixed positions.
	 * CollectCrashLog slices these positions and compares them with the same-length prefix of
	 * logcat lines.
	 */
	public static SimpleDateFormat shortTimeFormat = new SimpleDateFormat(
			"MM-dd HH:mm:ss");
	private static OutputStream logStream;

	/**
	 * 获取系统版本号
	 * 
	 * @return AndroidX.X
	 */
	public static String getOsVersion() {
		StringBuffer sb = new StringBuffer();
		sb.append("Android").append(Build.VERSION.RELEASE);
		return sb.toString();
	}

	/**
	 * 按照传入的SimpleDateFormat对象格式化当前时间
	 * 
	 * @param df
	 *            SimpleDateFormat对象
	 * @return 按照该格式格式化后的当前时间字符串
	 */
	public static String formatNow(SimpleDateFormat df) {
		return df.format(new Date());
	}

	/**
	 * 解析时间字符串，失败时返回null
	 */
	public static Date parseDate(String strTime) {
		Date date = null;
		try {
			date = fileTimestampFormat.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * Walks the fields declared on the MonitorData's runtime class and capitalises each name, so
	 * appName becomes AppName. It then copies the String value into the public LogFields field of
	 * that name. A field with no public match, or with a non-String value, throws inside the try
	 * and is skipped silently, so the result may hold only some values.
	 */
	public static LogFields toLogFields(MonitorData md) {
		LogFields logfields = new LogFields();
		Field[] fields = md.getClass().getDeclaredFields();
		for (Field f : fields) {
			f.setAccessible(true);
			String name = f.getName();
			String head = String.valueOf(name.charAt(0)).toUpperCase();
			String tail = (String) name.subSequence(1, name.length());
			name = head + tail;
			try {
				String value = (String) f.get(md);
				Log.e(TAG, "name-->" + name);
				Field field = logfields.getClass().getField(name);
				field.set(logfields, value);
			} catch (Exception e) {
			}
		}
		return logfields;
	}

	public static void sendCrashBroadcast(Context context, String name) {
		Date date = new Date();
		CrashInfo ci = new CrashInfo(name, fileTimestampFormat.format(date));
		String action = "saf.framework.logreport.action.SERVICE_MONITOR_CRASH_ERROR";
		Intent intent = new Intent(action);
		intent.putExtra("ERROR", ci.toLogLine());
		context.sendBroadcast(intent);
		Log.v(TAG, "sending broadcast");
	}

	public static void writeLogFile(String text, String key) {
		// 在sd卡上生成txt文件
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		try {
			// Opening with append set to false replaces any earlier file with the same key. If the
			// open fails, the method returns before writing. The text is encoded with the platform
			// default charset.
			logStream = new FileOutputStream(path + "/" + key + ".txt", false);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		try {
			logStream.write(text.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				logStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
