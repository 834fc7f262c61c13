/*
 * Static logging layer over android.util.Log with two separate thresholds. LOG_LEVEL gates local
 * output, and REPORT_LEVEL gates reports sent through an ErrorReportTask built from aditionView's
 * JSON. The levels are ordered OFF (0) < ERRORS (1) < DEBUG (2), and a message is handled when the
 * threshold is at or above its level. Both thresholds start at 0, so nothing is written or
 * reported until setLogLevel or setReportLevel raise them. Only overloads that take a tag or a
 * Throwable, directly or by delegation, can report; d(String), d(int), d(float) and e(String) only
 * write locally.
 */
package com.velrolia.android.sdk.util;

import com.velrolia.android.sdk.AditionView;
import com.velrolia.android.sdk.ErrorReportTask;

/**
 * Wraps and replaces Android's Log class.
 * 
 */
public class Log {
	public static int LOG_LEVEL;
	public static int REPORT_LEVEL;
	/**
	 * Never assigned, so it holds 0.
	 */
	public static int LEVEL_OFF;
	public static int LEVEL_ERRORS = 1;
	public static int LEVEL_DEBUG = 2;
	public static int permissionSet = -1;
	/**
	 * Reporting is skipped while this is null, even when REPORT_LEVEL allows it.
	 */
	public static AditionView aditionView;

	static {
		// Sets both thresholds to LEVEL_OFF, which is 0 here.
		LOG_LEVEL = REPORT_LEVEL = LEVEL_OFF;
	}
	
	public static void setLogLevel(int logLevel) {
		LOG_LEVEL = logLevel;
	}
	
	public static void setReportLevel(int reportLevel) {
		REPORT_LEVEL = reportLevel;
	}

	public static void d(String message) {
		if(LOG_LEVEL >= LEVEL_DEBUG)
			android.util.Log.d("AdSDK", message);
	}

	public static void d(int message) {
		if(LOG_LEVEL >= LEVEL_DEBUG)
			android.util.Log.d("AdSDK", String.valueOf(message));
	}

	public static void d(float message) {
		if(LOG_LEVEL >= LEVEL_DEBUG)
			android.util.Log.d("AdSDK", String.valueOf(message));
	}

	public static void d(String tag, String message) {
		if(LOG_LEVEL >= LEVEL_DEBUG)
			android.util.Log.d(tag, message);
		// With REPORT_LEVEL at LEVEL_ERRORS (1), this check fails (1 < 2), so debug messages are
		// not reported while error calls still are.
		if(REPORT_LEVEL >= LEVEL_DEBUG) {
			if(aditionView != null) {
				ErrorReportTask reportTask = new ErrorReportTask(aditionView.toJSON());
				reportTask.reportError(new String[] {tag, message});
			}
		}
	}

	public static void d(String tag, String message, Throwable throwable) {
		if(LOG_LEVEL >= LEVEL_DEBUG)
			android.util.Log.d(tag, message, throwable);
		if(REPORT_LEVEL >= LEVEL_DEBUG) {
			if(aditionView != null) {
				ErrorReportTask reportTask = new ErrorReportTask(aditionView.toJSON());
				reportTask.reportException(throwable, new String[] {tag, message});
			}
		}
	}

	public static void d(String message, Throwable throwable) {
		// Delegates with the default tag, so this overload can also report.
		Log.d("AdSDK", message, throwable);
	}

	public static void e(String tag, String message, Throwable throwable) {
		if(LOG_LEVEL >= LEVEL_ERRORS)
			android.util.Log.e(tag, message, throwable);
		if(REPORT_LEVEL >= LEVEL_ERRORS) {
			if(aditionView != null) {
				ErrorReportTask reportTask = new ErrorReportTask(aditionView.toJSON());
				reportTask.reportException(throwable, new String[] {tag, message});
			}
		}
	}

	public static void e(String message, Throwable throwable) {
		Log.e("AdSDK", message, throwable);
	}

	public static void e(String tag, String message) {
		if(LOG_LEVEL >= LEVEL_ERRORS)
			android.util.Log.e(tag, message);
		if(REPORT_LEVEL >= LEVEL_ERRORS) {
			if(aditionView != null) {
				ErrorReportTask reportTask = new ErrorReportTask(aditionView.toJSON());
				reportTask.reportError(new String[] {tag, message});
			}
		}
	}

	public static void e(String message) {
		if(LOG_LEVEL >= LEVEL_ERRORS)
			android.util.Log.e("AdSDK", message);
	}

	/**
	 * The exception's own message is the log text, and extras go to the report unchanged, possibly
	 * as an empty array.
	 */
	public static void e(Throwable e, String...extras) {
		if(LOG_LEVEL >= LEVEL_ERRORS)
			android.util.Log.e("AdSDK", e.getMessage(), e);
		if(REPORT_LEVEL >= LEVEL_ERRORS) {
			if(aditionView != null) {
				ErrorReportTask reportTask = new ErrorReportTask(aditionView.toJSON());
				reportTask.reportException(e, extras);
			}
		}
	}

}
