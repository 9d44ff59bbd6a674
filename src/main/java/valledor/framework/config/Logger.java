/*
 * Keeps one shared Logger per name in a static table, so getInstance hands back the same object
 * for a repeated name. Each level method writes to the Android log under one fixed tag, only while
 * Constants.debugEnabled is true, as a line such as "{Thread:main}[Net:] hello" for logger "Net"
 * on thread main.
 */
package valledor.framework.config;

import android.util.Log;

import java.util.Hashtable;

/**
 * logger of framework
 * 
 * 
 */
public final class Logger {

	private static Hashtable loggers = new Hashtable();

	private String name;

	private Logger(String n) {
		this.name = n;
	}

	public static Logger getInstance(String name) {
		// A name seen for the first time gets a new Logger, which is stored so later calls with
		// that name reuse it.
		Logger logger = (Logger) loggers.get(name);
		if (logger == null) {
			logger = new Logger(name);
			loggers.put(name, logger);
		}
		return logger;
	}

	public final void verbose(String message) {
		if (Constants.debugEnabled) {
			Log.v("[SAF_FRAMEWORK_IAP]", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + name + ":] "
					+ message);
		}
	}

	public final void debug(String message) {
		if (Constants.debugEnabled) {
			Log.d("[SAF_FRAMEWORK_IAP]", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + name + ":] "
					+ message);
		}
	}

	public final void info(String message) {
		if (Constants.debugEnabled) {
			Log.i("[SAF_FRAMEWORK_IAP]", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + name + ":] "
					+ message);
		}
	}

	public final void error(String message) {
		if (Constants.debugEnabled) {
			Log.e("[SAF_FRAMEWORK_IAP]", "{Thread:"
					+ Thread.currentThread().getName() + "}[" + name + ":] "
					+ message);
		}
	}
}
