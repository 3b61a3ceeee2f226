/*
 * Every method only writes a line to the Android log under "FlurryAgent". Unlike the Flurry SDK,
 * nothing is reported to Flurry, and the API key is ignored.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics service (its SDK is not available as a plain jar): it only
 * logs each call under the tag "FlurryAgent".
 */
public final class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + context.getClass().getSimpleName());
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession " + context.getClass().getSimpleName());
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "logEvent " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> params) {
		Log.i(TAG, "logEvent " + eventId + " " + params);
	}

	public static void logEvent(String eventId, boolean timed) {
		Log.i(TAG, "logEvent " + eventId + " timed=" + timed);
	}

	public static void logEvent(String eventId, Map<String, String> params, boolean timed) {
		Log.i(TAG, "logEvent " + eventId + " " + params + " timed=" + timed);
	}

	public static void endTimedEvent(String eventId) {
		Log.i(TAG, "endTimedEvent " + eventId);
	}

	public static void endTimedEvent(String eventId, Map<String, String> params) {
		Log.i(TAG, "endTimedEvent " + eventId + " " + params);
	}
}
