/*
 * Collects the logcat lines around a crash. The constructor parses a yyyyMMddHHmmss crash time and
 * derives a window from two seconds before to two seconds after it, encoded as MMddHHmmss
 * integers. startCollect runs this object on a new thread, and run keeps the dumped lines whose
 * stamp falls inside the window. The joined lines go to onCrashLogCollected on that worker thread.
 */
package valledor.framework.logreport.monitor.report;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

import valledor.framework.logreport.monitor.MonitorUtils;

/**
 * 抓取崩溃日志的类
 * 
 * 
 */
public abstract class CollectCrashLog implements Runnable {

	String tag = "CollectCrashLog";
	public int upLimit = 0;
	public int downLimit = 0;
	private Limits limits = new Limits(this);

	public CollectCrashLog(String time) {
		Date crashTime = MonitorUtils.parseDate(time);
		limits.crashTime = MonitorUtils.shortTimeFormat.format(crashTime);

		// 计算上限时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(crashTime);
		calendar.add(Calendar.SECOND, 2);
		Date upLimitTime = calendar.getTime();
		limits.upLimitTime = MonitorUtils.shortTimeFormat.format(upLimitTime);
		Log.v(tag, "UpLimit : " + limits.upLimitTime);
		upLimit = toTimeNumber(limits.upLimitTime);
		Log.v(tag, "m_UpLimit : " + String.valueOf(upLimit));

		// 计算下限时间（在上限时间基础上回退）
		calendar.add(Calendar.SECOND, -4);
		Date downLimitTime = calendar.getTime();
		limits.downLimitTime = MonitorUtils.shortTimeFormat
				.format(downLimitTime);
		Log.v(tag, "DownLimit : " + limits.downLimitTime);
		downLimit = toTimeNumber(limits.downLimitTime);
		Log.v(tag, "m_DownLimit : " + String.valueOf(downLimit));
	}

	/**
	 * Slices the fixed positions of an "MM-dd HH:mm:ss" stamp and concatenates the five two-digit
	 * parts, so a time of 10:16:01 ends the number in 101601. The largest possible value is
	 * 1231235959, which fits in an int. A null, short or non-digit stamp gives 0.
	 */
	private static int toTimeNumber(String stamp) {
		int result = 0;
		if (stamp == null) {
			return 0;
		}
		try {
			String month = stamp.substring(0, 2);
			String day = stamp.substring(3, 5);
			String hour = stamp.substring(6, 8);
			String minute = stamp.substring(9, 11);
			String second = stamp.substring(12, 14);
			String cal = month + day + hour + minute + second;
			if (isAllDigits(cal)) {
				result = Integer.parseInt(cal);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	private static boolean isAllDigits(String cal) {
		if (cal == null) {
			return false;
		}
		byte[] bs = cal.getBytes();
		for (int i = 0; i < bs.length; i++) {
			if (bs[i] < '0' || bs[i] > '9') {
				return false;
			}
		}
		return true;
	}

	public final void startCollect() {
		Thread thread = new Thread(this);
		thread.start();
	}

	public abstract void onCrashLogCollected(String crashLog);

	@Override
	public void run() {
		InputStream input = null;
		try {
			// The -d flag dumps the current buffer and exits, so the read loop ends with the dump
			// instead of blocking on new output.
			Process process = Runtime.getRuntime().exec("logcat -d -v time");

			input = process.getInputStream();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(input));
			StringBuffer buffer = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Lines from "logcat -v time" start with the same 14-character month-day-time
				// layout. Shorter lines, and lines without digits in those slots, score 0, which
				// lies below any window built from a valid crash time.
				String lineStamp = line.length() >= 14 ? line.substring(0, 14) : null;
				int lineTime = toTimeNumber(lineStamp);
				if (lineStamp != null && (limits != null)
						&& lineTime <= upLimit && lineTime >= downLimit) {
					buffer.append(line).append("\r\n");
				}
			}

			String crashLog = buffer.toString();
			Log.v(tag, "The length of the crash log is : "
					+ String.valueOf(crashLog.length()));

			this.onCrashLogCollected(crashLog);

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
