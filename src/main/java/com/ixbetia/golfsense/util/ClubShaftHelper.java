/*
 * Loads club_shaft.plist, whose root is an array, and maps each entry's type_tag to its type_key.
 * The map is built on first use and cached in stringKeyMap. getShaftString and getShaftStrings
 * turn keys into labels by looking up the string resource named "str" plus the key.
 * getShaftStrings orders the labels by numeric tag, because HashMap iteration gives no useful
 * order.
 */
package com.ixbetia.golfsense.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ixbetia.golfsense.AppContext;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**********************************************************************
 * 处理shaft的总类帮助类                                                                                                                                                                                                                                                                                  
 **********************************************************************/    
public class ClubShaftHelper {
	private static final String TAG = ClubShaftHelper.class.getSimpleName();
	private com.dd.plist.NSArray plist = null;
	private static ClubShaftHelper instance = null;
	Resources resources = AppContext.getInstance().getResources();
	/**
	 * Null until getShaftStringKeyMap first runs; it is package-visible.
	 */
	HashMap stringKeyMap = null;

	/**
	 * 读取plist
	 * @void
	 */
	private void loadPlist(){
		try {
			AssetManager am = AppContext.getInstance().getResources().getAssets();
			InputStream is = am.open("club_shaft.plist");
			plist = (com.dd.plist.NSArray) com.dd.plist.PropertyListParser.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ClubShaftHelper() {
		loadPlist();
	}
	/**
	 * 对外获取实例的方法
	 * @return
	 */
	public static ClubShaftHelper getInstance() {
		if (instance == null) {
			instance = new ClubShaftHelper();

		}
		return instance;
	}

	/**
	 * 获取shaft的hashmap
	 * @return
	 * @HashMap
	 */
	public HashMap getShaftStringKeyMap(){
		// Built only once, and later calls return the same map object, so a caller that modifies
		// it changes what every later lookup sees.
		if (stringKeyMap == null) {
			stringKeyMap = new HashMap();
			com.dd.plist.NSObject[] array = plist.getArray();
			for(com.dd.plist.NSObject obj : array){
				com.dd.plist.NSDictionary dic = (com.dd.plist.NSDictionary)obj;
				String index = dic.objectForKey("type_tag").toString();
				String key = dic.objectForKey("type_key").toString();
				Logger.logInfo(TAG, "getShaftStringKeyMap index="+ index + ";key=" + key);
				// When two entries share a tag, the later one replaces the earlier.
				stringKeyMap.put(index, key);
			}
		}
		return stringKeyMap;
	}

	/**
	 * 获取index对应的string值
	 * @param shaftIndex
	 * @return
	 * @String
	 */
	public String getShaftString(int shaftIndex) {
		String index = String.valueOf(shaftIndex);
		HashMap tempHashMap = getShaftStringKeyMap();
		String shaftKey = (String) tempHashMap.get(index);
		Logger.logInfo(TAG, "getShaftString index=" + index + ";key=" + shaftKey);
		// If tag "2" maps to key "A", the resource looked up is strA. An unknown index gives
		// "strnull", for which getIdentifier returns 0 and getString throws
		// Resources.NotFoundException.
		String strId = "str" + shaftKey;
		return resources.getString(resources.getIdentifier(strId, "string", AppContext.getInstance().getPackageName()));
	}

	/**
	 * 获取按值排序后的(恢复次序)取值集合
	 * @return List<String>
	 */
	public List<String> getShaftStrings() {
		List<String> array = new ArrayList<String>();
		HashMap tempHashMap = getShaftStringKeyMap();
		// 排序
		ArrayList<Integer> intKeys = new ArrayList<Integer>();
		// Tags are parsed to integers so that "10" sorts after "9" rather than before "2"; a
		// non-numeric tag makes parseInt throw.
		for (String key : (Set<String>) tempHashMap.keySet()) {
			 intKeys.add(Integer.parseInt(key));
		}
		Collections.sort(intKeys);

		for (int index : intKeys) {
			String strId = "str" + (String)tempHashMap.get(String.valueOf(index));
			array.add(resources.getString(resources.getIdentifier(strId, "string", AppContext.getInstance().getPackageName())));
		}
		return array;
	}

}
