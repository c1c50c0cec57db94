/*
 * Sends log messages to android.util.Log at one of three priorities (debug, info, error) and drops
 * every message while the shared enabled flag is false. Every other method is a thin wrapper that
 * fixes the priority and, in the one-argument forms, the tag "EREADER". The logSpiegel and logAlt
 * variants take one more hop, through logApp, logAppAlt or logAppAlt2.
 */
package de.tordevo.ereaderengine.util;

import android.util.Log;

public class DebugLog {

	public static final int VERBOSE = 0;
	public static final int INFO = 1;
	public static final int ERROR = 2;

	/**
	 * Public and mutable, so any caller can switch all output on or off at run time; being a boxed
	 * Boolean, a null value makes the check in log throw NullPointerException.
	 */
	public static Boolean enabled = true;

	public static void log(int priority, String tag, String msg) {
		if (enabled) {
			// Any priority other than 0, 1 or 2 matches no case, so the message is dropped without
			// output.
			switch (priority) {
			case VERBOSE:
				Log.d(tag, msg);
				break;
			case INFO:
				Log.i(tag, msg);
				break;
			case ERROR:
				Log.e(tag, msg);
				break;
			}
		}
	}

	public static void debug(String tag, String msg) {
		DebugLog.log(VERBOSE, tag, msg);
	}

	public static void debugTagged(String tag, String msg) {
		DebugLog.log(VERBOSE, tag, msg);
	}

	public static void debugLabeled(String label, String msg) {
		DebugLog.log(VERBOSE, label, msg);
	}
	
	// convenience methods logging under the app tag
	public static void logApp(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}

	public static void logAppAlt(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}
	
	public static void logAppAlt2(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}

	public static void log(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}

	public static void log(String tag, String msg) {
		DebugLog.log(VERBOSE, tag, msg);
	}

	public static void debug(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}

	public static void logSpiegel(String msg) {
		logApp(msg);
	}

	public static void logSpiegelAlt(String msg) {
		logAppAlt(msg);
	}

	public static void logSpiegelAlt2(String msg) {
		logAppAlt2(msg);
	}

	public static void logAlt(String msg) {
		logAppAlt(msg);
	}

	public static void logAlt2(String msg) {
		logAppAlt2(msg);
	}

	public static void logDebug(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}

	public static void logDetail(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}

	public static void logSecondary(String msg) {
		DebugLog.log(VERBOSE, "EREADER", msg);
	}

	public static void logInfo(String msg) {
		DebugLog.log(INFO, "EREADER", msg);
	}

	public static void info(String msg) {
		DebugLog.log(INFO, "EREADER", msg);
	}

	public static void logNotice(String msg) {
		DebugLog.log(INFO, "EREADER", msg);
	}

	/**
	 * There is no warning level, so warnings go out through Log.e like errors.
	 */
	public static void logWarning(String msg) {
		DebugLog.log(ERROR, "EREADER", msg);
	}

	public static void logError(String msg) {
		DebugLog.log(ERROR, "EREADER", msg);
	}

	public static void error(String msg) {
		DebugLog.log(ERROR, "EREADER", msg);
	}
}
