package de.tordevo.ereaderengine.util;

import android.util.Log;

public class DebugLog {

	public static final int VERBOSE = 0;
	public static final int INFO = 1;
	public static final int ERROR = 2;

	public static Boolean enabled = true;

	public static void log(int priority, String tag, String msg) {
		if (enabled) {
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
}
