/*
 * Loads club_face_angle.plist from the assets into a dictionary the first time the singleton is
 * built and serves lookups from it. getFaceAngleMap takes the array stored under a "type_angle"
 * key and turns its entries into a type_tag to type_name string map. findKeyByName and
 * findNameByAngle search such a map by value, and getFaceAngleDegrees formats one value with a
 * degree sign. If parsing fails, plist stays null and getFaceAngleMap throws NullPointerException.
 */
package com.ixbetia.golfsense.util;

import android.content.res.AssetManager;

import com.ixbetia.golfsense.AppContext;

import java.io.InputStream;
import java.util.HashMap;

/**********************************************************************
 * 处理FaceAngle的总类帮助类                                                                                                                                                                                                                                                                                  
 **********************************************************************/    
public class ClubFaceAngleHelper {
	private static final String TAG = ClubFaceAngleHelper.class.getSimpleName();
	/**
	 * Created on the first getInstance call and reused for the rest of the process.
	 */
	private static ClubFaceAngleHelper instance = null;
	private com.dd.plist.NSDictionary plist = null;
	/**
	 * 读取plist
	 * @void
	 */
	private void loadPlist(){
		try {
			AssetManager am = AppContext.getInstance().getResources().getAssets();
			InputStream is = am.open("club_face_angle.plist");
			plist = (com.dd.plist.NSDictionary) com.dd.plist.PropertyListParser.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ClubFaceAngleHelper(){
		loadPlist();
	}
	/**
	 * 对外获取实例的方法
	 * @return
	 */
	public static ClubFaceAngleHelper getInstance(){
		if (instance == null) {
			instance = new ClubFaceAngleHelper();

		}
		return instance;
	}

	/**
	 * 获得FaceAnge的hash
	 * @return
	 * @HashMap
	 */
	public  HashMap getFaceAngleMap(int type, int angle){
		HashMap hashmap = new HashMap();
		// 键的格式为 type_angle
		StringBuilder category = new StringBuilder();
		// For type 2 and angle 5 the key is "2_5".
		category.append(String.valueOf(type)).append("_").append(String.valueOf(angle));

		// The key must be present: for an absent key objectForKey gives null and the cast array is
		// dereferenced here.
		com.dd.plist.NSObject[] array = ((com.dd.plist.NSArray) plist.objectForKey(category.toString())).getArray();
		for (com.dd.plist.NSObject obj : array) {
			com.dd.plist.NSDictionary dict = (com.dd.plist.NSDictionary)obj;
			String key = dict.objectForKey("type_tag").toString();
			String value = dict.objectForKey("type_name").toString();
			// When two entries share a type_tag, the later one replaces the earlier.
			hashmap.put(key, value);
		}

		return hashmap;
	}

	/**
	 * Returns the first key whose value equals string, parsed as an int; HashMap iteration order
	 * is unspecified, so with duplicate names any matching key may win. Returns 0 when nothing
	 * matches, and a non-numeric key makes parseInt throw.
	 */
	public int findKeyByName(HashMap hashMap, String string) {
		for (Object key : hashMap.keySet()) {
			if (string.equals(hashMap.get(key))) {
				return Integer.parseInt((String)key);
			}
		}
		return 0;
	}

	/**
	 * Each value is parsed as a double and compared with key, so 1.5 matches both "1.5" and
	 * "1.50". The matching value string is returned, and "" is returned when nothing matches; a
	 * non-numeric value makes parseDouble throw.
	 */
	public String findNameByAngle(HashMap hashMap, double key){
		for (Object hkey : hashMap.keySet()) {
			if (key == Double.parseDouble((String)hashMap.get(hkey))) {
				return (String)hashMap.get(hkey);
			}
		}
		return "";
	}
	/**
	 * 获取型号对应的角度字符串
	 * @param key
	 * @return
	 * @String
	 */
	public String getFaceAngleDegrees(int type, int angle, String key){
		HashMap hashMap = getFaceAngleMap(type, angle);
		String value = (String) hashMap.get(key);
		StringBuilder sb = new StringBuilder();
		// An unknown key yields null, which append writes as the text "null" followed by the
		// degree sign.
		sb.append(value).append("\u00B0");
		return sb.toString();

	}
}
