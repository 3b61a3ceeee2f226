package com.ixbetia.golfsense.util;

import android.content.res.Resources;

import com.ixbetia.golfsense.AppContext;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Singleton for loading mapping relationship between club type tag and sub type tag.
 * 
 */
public class ClubSubTypeManager {

	private static final String logTag = ClubSubTypeManager.class.getSimpleName();

	private static ClubSubTypeManager instance = null;

	/**
	 * This stays null if loading fails, and later lookups will then throw a NullPointerException.
	 */
	private com.a.a.g subTypePlist = null;
	
	/**
	 * ClubSubTypes indexed by type order
	 */
	static HashMap subTypeCache = null;

	/**
	 * Creates the instance
	 */
	private ClubSubTypeManager() {
		loadPlist();
	}

	/**
	 * See the singleton;
	 * 
	 * @return
	 */
	public static ClubSubTypeManager getInstance() {
		if (instance == null) {
			instance = new ClubSubTypeManager();
		}
		return instance;
	}

	/**
	 * Loads the Plist file
	 */
	private void loadPlist() {
		try {
			InputStream plistInputStream = AppContext.getInstance().getResources().getAssets().open("club_sub_type.plist");
			subTypePlist = (com.a.a.g) com.a.a.l.a(plistInputStream);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds the sub type object by a linear search.
	 * 
	 * @param typeTag
	 * @param subTypeTag
	 * @return
	 */
	public com.a.a.g findSubType(int typeTag, int subTypeTag) {

		// Sub types are keyed by the parent type tag written as a string. A missing key fails on
		// the next line.
		com.a.a.d subTypes = (com.a.a.d) subTypePlist.a((Object) String.valueOf(typeTag));
		for (com.a.a.i t : subTypes.a()) {
			com.a.a.g subType = (com.a.a.g) t;
			// "type_tag" must hold an integer string, otherwise parseInt throws.
			if (Integer.parseInt(subType.a((Object) "type_tag").toString()) == subTypeTag) {
				return subType;
			}
		}
		// Callers dereference the result directly, so an unknown sub type tag ends in a
		// NullPointerException in the name getters.
		return null;
	}

	/**
	 * Gets the name1 of the flex sub type.
	 * 
	 * @param typeTag
	 * @param subTypeTag
	 * @return
	 */
	public String getSubTypeName1(int typeTag, int subTypeTag) {
		// The resource name is "str" followed by the plist key. An unknown name gives id 0, and
		// getString(0) throws Resources.NotFoundException.
		String key1 = "str" + findSubType(typeTag, subTypeTag).a((Object) "type_key_1").toString();
		Resources res = AppContext.getInstance().getResources();
		int keyId = res.getIdentifier(key1, "string", AppContext.getInstance().getPackageName());
		return res.getString(keyId);
	}

	/**
	 * Gets the name2 of the flex sub type.
	 * 
	 * @param typeTag
	 * @param subTypeTag
	 * @return
	 */
	public String getSubTypeName2(int typeTag, int subTypeTag) {
		String key1 = "str" + findSubType(typeTag, subTypeTag).a((Object) "type_key_2").toString();		
		Resources res = AppContext.getInstance().getResources();
		int keyId = res.getIdentifier(key1, "string", AppContext.getInstance().getPackageName());
		return res.getString(keyId);
	}

	/**
	 * Gets the name3 of the flex sub type.
	 * 
	 * @param typeTag
	 * @param subTypeTag
	 * @return
	 */
	public String getSubTypeName3(int typeTag, int subTypeTag) {
		String key1 = "str" + findSubType(typeTag, subTypeTag).a((Object) "type_key_3").toString();
		Resources res = AppContext.getInstance().getResources();
		int keyId = res.getIdentifier(key1, "string", AppContext.getInstance().getPackageName());
		return res.getString(keyId);
	}

	/**
	 * Gets the name4 of the flex sub type.
	 * 
	 * @param typeTag
	 * @param subTypeTag
	 * @return
	 */
	public String getSubTypeName4(int typeTag, int subTypeTag) {
		String key1 = "str" + findSubType(typeTag, subTypeTag).a((Object) "type_key_4").toString();
		Resources res = AppContext.getInstance().getResources();
		int keyId = res.getIdentifier(key1, "string", AppContext.getInstance().getPackageName());
		return res.getString(keyId);
	}

	/**
	 * Gets the flex sub type display.
	 * 
	 * @param typeTag
	 * @param subTypeTag
	 * @return
	 */
	public String getSubTypeDisplayName(int typeTag, int subTypeTag) {
		// The display name is taken from type_key_4.
		return getSubTypeName4(typeTag, subTypeTag);
	}
	
	/**
	 * Gets the short name of flex sub type
	 * 
	 * @param typeTag
	 * @param subTypeTag
	 * @return
	 */
	public String getSubTypeShortName(int typeTag, int subTypeTag) {
		// The short name is taken from type_key_2.
		return getSubTypeName2(typeTag, subTypeTag);
	}

	/**
	 * Gets the sub type names from the plist files, grouped by type tag.
	 * 
	 * <p>Return the <type_tag : <sub_type_tag : name>> Map for convenience
	 */
	public HashMap getSubTypeNameMap() {
		// The check and fill are not synchronized, so concurrent first calls can each build the
		// map.
		if (subTypeCache == null) {
			subTypeCache = new HashMap();
			
			com.a.a.d clubTypes = (com.a.a.d) ClubTypeManager.getInstance().getTypePlist();
			for (com.a.a.i ty1 : clubTypes.a()) {
				com.a.a.g type = (com.a.a.g) ty1;
				int typeTag = Integer.parseInt(type.a((Object) "type_tag").toString());
				
				HashMap ret = new HashMap();

				com.a.a.d subTypes = (com.a.a.d) subTypePlist.a((Object) String.valueOf(typeTag));
				for (com.a.a.i t : subTypes.a()) {
					com.a.a.g subType = (com.a.a.g) t;
					int subTypeTag = Integer.parseInt(subType.a((Object) "type_tag")
							.toString());

					// Each name is resolved through findSubType again, a second linear search per
					// entry.
					String clubTypeStr = getSubTypeName1(typeTag, subTypeTag);
					
					// Keys are boxed Integers, so callers must look them up with ints, not
					// strings.
					ret.put(subTypeTag,	clubTypeStr);
					Logger.logInfo("getClubNameList", clubTypeStr);
				}
				
				subTypeCache.put(typeTag, ret);
			}
		}
		
		return subTypeCache;
	}

}
