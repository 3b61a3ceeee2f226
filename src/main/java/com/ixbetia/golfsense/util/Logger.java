/*
 * Provides static logging entry points by level, each taking a tag and a message, some also a
 * throwable. Every body is empty, so calls have no effect and callers may log freely without
 * output.
 */
package com.ixbetia.golfsense.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ixbetia.golfsense.AppContext;

/**
 * Logging helpers. Logging is disabled, so every method does nothing.
 */
public class Logger {

	/**
	 * Obtained once at class initialization, so the first call to any method here also calls
	 * AppContext.getInstance().
	 */
	private final static ActivityManager activityManager = (ActivityManager) AppContext.getInstance()
			.getSystemService(Context.ACTIVITY_SERVICE);

	/* Verbose */
	public static void logVerbose(String tag, String message) {
	}

	public static void logVerboseWithThrowable(String tag, String message, Throwable throwable) {
	}

	/* Debug */
	public static void logDebug(String tag, String message) {
	}

	public static void logDebugWithThrowable(String tag, String message, Throwable throwable) {
	}

	/* Info */
	public static void logInfo(String tag, String message) {
	}

	public static void logInfoWithThrowable(String tag, String message, Throwable throwable) {
	}

	/* Warning */
	public static void logWarning(String tag, String message) {
	}

	/* Error */
	public static void logError(String tag, String message) {
	}

	public static void logThrowable(String tag, Throwable throwable) {
	}

	public static void logFatal(String tag, String message) {
	}
}
