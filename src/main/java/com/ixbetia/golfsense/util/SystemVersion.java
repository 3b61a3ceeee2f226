package com.ixbetia.golfsense.util;

import android.os.Build;

/**
 * SystemVersion get os version, for decide which version's os we will interact with.
 * 
 */
public class SystemVersion {
	
	/**
	 * Get android os version integer, like {@code 401, 402, 420}
	 * 
	 * @return
	 */
	public static int getAndroidVersionCode() {
		String release = Build.VERSION.RELEASE;
		release = release.replace(".", "");
		// Dots are removed and short releases are padded, for example "4.1" becomes "410" and
		// "4.0.3" becomes "403". A non-numeric release, such as one with letters, makes parseInt
		// throw.
		if (release.length() <= 2) {
			release = release + "0";
		}
		int osVersion = Integer.parseInt(release);
		return osVersion;
	}
}
