package com.ixbetia.golfsense.util;

import android.content.res.Resources;

import com.ixbetia.golfsense.AppContext;

import java.io.InputStream;

/**
 * Singleton for loading types of clubs
 * 
 */
public class ClubTypeManager {

	private static final String logTag = ClubTypeManager.class.getSimpleName();

	private static ClubTypeManager instance = null;

	private com.c.a.b.a.a.g typeListGroup = null;

	private com.c.a.b.a.a.d typeListModel = null;

	/**
	 * This stays null if club_type.plist fails to load; getTypePlist then returns null and
	 * findType throws.
	 */
	private com.dd.plist.NSArray typePlist = null;
	
	private Resources resources = null;

	/**
	 * Creates the instance
	 */
	private ClubTypeManager() {
		this.resources = AppContext.getInstance().getResources();
		loadPlist();
	}

	/**
	 * Gets the singleton
	 * 
	 * @return
	 */
	public static ClubTypeManager getInstance() {
		if (instance == null) {
			instance = new ClubTypeManager();
		}
		return instance;
	}

	/**
	 * Gets the typePlist object
	 * 
	 * @return
	 */
	public com.dd.plist.NSArray getTypePlist() {
		return typePlist;
	}
	
	/**
	 * Loads the Plist file
	 */
	private void loadPlist() {
		try {
			InputStream plistInputStream = AppContext.getInstance().getResources().getAssets().open("club_type.plist");
			// The root of club_type.plist must be an array; a different root type throws
			// ClassCastException, which is caught and leaves typePlist null.
			typePlist = (com.dd.plist.NSArray) com.dd.plist.PropertyListParser.parse(plistInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the type object by a linear search.
	 * 
	 * @param typeTag
	 * @return
	 */
	public com.dd.plist.NSDictionary findType(int typeTag) {
		for (com.dd.plist.NSObject t : typePlist.getArray()) {
			com.dd.plist.NSDictionary type = (com.dd.plist.NSDictionary) t;
			if (Integer.parseInt(type.objectForKey("type_tag").toString()) == typeTag) {
				return type;
			}
		}
		// getTypeName dereferences this result, so an unknown tag throws a NullPointerException.
		return null;
	}

	/**
	 * Gets the name of the flex type.
	 * 
	 * @param typeTag
	 * @return
	 */
	public String getTypeName(int typeTag) {
		// The resource name is built as "str" + type_key. A missing string resource throws
		// Resources.NotFoundException.
		String key = "str" + findType(typeTag).objectForKey("type_key").toString();
		
		Resources res = AppContext.getInstance().getResources();
		int keyId = res.getIdentifier(key, "string", AppContext.getInstance().getPackageName());
		return res.getString(keyId);
	}
}
