/*
 * Holds the app's folder paths and a set of static UI flags that screens read and write to pass
 * state to each other. init runs once from AppContext.attachBaseContext and must come before any
 * path is read, since every path stays null until then. loadClubTypeNames fills the club names
 * afterwards. Several pairs of fields get the same value in one statement and must stay in step.
 */
package com.ixbetia.golfsense;

import android.content.Context;

import com.ixbetia.golfsense.util.ClubTypeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings and shared state. The folders live under the app's own storage and are made
 * by {@link #init(Context)} when the application starts.
 */
public class AppConfig {

	/** Log folder (login log). */
	public static String APP_DIR;
	/** Log folder (upload logs). */
	public static String LOG_DIR;
	/** Shared folder (share pictures, bluetooth log); {@link #directory} is the same folder. */
	public static String appPath;
	public static String directory;
	/** Folder of the copied assets. */
	public static String cacheDir;
	/** Folder of the render engine's model files and of the GL capture. */
	public static String path;
	/** Picture folder (camera temp file, share picture); {@link #storageDir} is the same folder. */
	public static String storagePath;
	public static String storageDir;
	/** Export folder (lab report pictures). */
	public static String exportDirectory;

	/** Analysis child shown in the centre; below 0 the summary shows. */
	public static int childIndex = -1;
	/** Bar picked on the stats chart (2 tempo, 4 plane, 6 speed). */
	public static int clickBarCode;
	/** Row shown in the lab report chart (2 tempo, -1 other). */
	public static int sideState;
	/** 2 shows values with decimals (the tempo chart); set with clickBarCode and sideState. */
	public static int displayMode;

	public static boolean compareMode = false;
	/** "No compare swing": the four names hold one value. */
	public static final long DEFAULT_COMPARE_SWING_ID = -1;
	public static final long compareId = DEFAULT_COMPARE_SWING_ID;
	public static final long defaultCompareId = DEFAULT_COMPARE_SWING_ID;
	public static final long savedCompareId = DEFAULT_COMPARE_SWING_ID;

	/** History opened from the dashboard: the history pane resets (set with resetHistory). */
	public static boolean historyFromDashboard;
	public static boolean resetHistory;

	/** Club type names, indexed by club_type_1 - 1. */
	public static String[] clubTypeNames = new String[0];

	/** Sets the folders under the app's own storage and makes them. */
	public static void init(Context context) {
		// getExternalFilesDir returns null when external storage is not available, so the app's
		// internal files folder is used instead; either way the folders sit in app-owned storage.
		File base = context.getExternalFilesDir(null);
		if (base == null)
			base = context.getFilesDir();
		APP_DIR = mkdir(base, "log");
		// LOG_DIR and APP_DIR name the same "log" folder.
		LOG_DIR = APP_DIR;
		appPath = directory = base.getAbsolutePath();
		cacheDir = mkdir(base, "cache");
		path = mkdir(base, "model");
		storagePath = storageDir = mkdir(base, "pictures");
		exportDirectory = mkdir(base, "export");
	}

	/** Fills {@link #clubTypeNames} from the club type catalogue (tags 1..n). */
	public static void loadClubTypeNames() {
		ClubTypeManager types = ClubTypeManager.getInstance();
		List<String> names = new ArrayList<String>();
		// Tags are read from 1 upward and the loop stops at the first tag with no type, so a gap
		// ends the list early; with tags 1 to 3 the array holds three names and clubTypeNames[0]
		// is tag 1.
		for (int tag = 1; types.findType(tag) != null; tag++)
			names.add(types.getTypeName(tag));
		clubTypeNames = names.toArray(new String[0]);
	}

	private static String mkdir(File base, String name) {
		File dir = new File(base, name);
		// The result of mkdirs is ignored, so the path is returned even when the folder could not
		// be made.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
