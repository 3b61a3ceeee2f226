/*
 * Builds a one-line memory report from the ActivityManager's device figures and the Java runtime's
 * heap counters.
 */
package com.ixbetia.golfsense.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory report for the debug log.
 */
public class ClubSelectionAdapter {

	/** Available memory of the device and the heap used by this process, in KB. */
	public static String getMemoryInfo(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		Runtime runtime = Runtime.getRuntime();
		// Heap used is total heap minus free heap. Byte counts are integer-divided by 1024, so
		// 1536000 bytes reads as 1500KB.
		return "avail=" + info.availMem / 1024 + "KB low=" + info.lowMemory + " heap="
				+ (runtime.totalMemory() - runtime.freeMemory()) / 1024 + "KB";
	}
}
