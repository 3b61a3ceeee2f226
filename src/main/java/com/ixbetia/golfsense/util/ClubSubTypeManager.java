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
	private com.dd.plist.NSDictionary subTypePlist = null;
	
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
			subTypePlist = (com.dd.plist.NSDictionary) com.dd.plist.PropertyListParser.parse(plistInputStream);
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
	public com.dd.plist.NSDictionary findSubType(int typeTag, int subTypeTag) {

		// Sub types are keyed by the parent type tag written as a string. A missing key fails on
		// the next line.
		com.dd.plist.NSArray subTypes = (com.dd.plist.NSArray) subTypePlist.objectForKey(String.valueOf(typeTag));
		for (com.dd.plist.NSObject t : subTypes.getArray()) {
			com.dd.plist.NSDictionary subType = (com.dd.plist.NSDictionary) t;
			// "type_tag" must hold an integer string, otherwise parseInt throws.
			if (Integer.parseInt(subType.objectForKey("type_tag").toString()) == subTypeTag) {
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
		String key1 = "str" + findSubType(typeTag, subTypeTag).objectForKey("type_key_1").toString();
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
		String key1 = "str" + findSubType(typeTag, subTypeTag).objectForKey("type_key_2").toString();		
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
		String key1 = "str" + findSubType(typeTag, subTypeTag).objectForKey("type_key_3").toString();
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
		String key1 = "str" + findSubType(typeTag, subTypeTag).objectForKey("type_key_4").toString();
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
	public HashMap<Integer, HashMap<Integer, String>> getSubTypeNameMap() {
		// The check and fill are not synchronized, so concurrent first calls can each build the
		// map.
		if (subTypeCache == null) {
			subTypeCache = new HashMap();
			
			com.dd.plist.NSArray clubTypes = (com.dd.plist.NSArray) ClubTypeManager.getInstance().getTypePlist();
			for (com.dd.plist.NSObject ty1 : clubTypes.getArray()) {
				com.dd.plist.NSDictionary type = (com.dd.plist.NSDictionary) ty1;
				int typeTag = Integer.parseInt(type.objectForKey("type_tag").toString());
				
				HashMap ret = new HashMap();

				com.dd.plist.NSArray subTypes = (com.dd.plist.NSArray) subTypePlist.objectForKey(String.valueOf(typeTag));
				for (com.dd.plist.NSObject t : subTypes.getArray()) {
					com.dd.plist.NSDictionary subType = (com.dd.plist.NSDictionary) t;
					int subTypeTag = Integer.parseInt(subType.objectForKey("type_tag")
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
