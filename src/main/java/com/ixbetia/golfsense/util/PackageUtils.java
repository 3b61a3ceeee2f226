package com.ixbetia.golfsense.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Helper class for getting app's package version, package name etc from application manifest.
 * 
 */
public class PackageUtils {

	/**
	 * Getting the application version code
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(final Context context) {
		// Returns -1 when the package cannot be found.
		int versionCode = -1;
		try {
			String pkgName = getPackageName(context);
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pkgName, 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(PackageUtils.class.getSimpleName(), e.getMessage());
		}
		return versionCode;
	}

	/**
	 * Getting the application version name (release version displayed to end user)
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(final Context context) {
		// Returns an empty string when the package cannot be found; versionName itself may still
		// be null.
		String versionName = "";
		try {
			String pkgName = getPackageName(context);
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pkgName, 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(PackageUtils.class.getSimpleName(), e.getMessage());
		}
		return versionName;
	}

	/**
	 * Getting the application package name
	 * 
	 * @param context
	 * @return
	 */
	public static String getPackageName(final Context context) {
		String pkgName = context.getPackageName();
		return pkgName;
	}

}
