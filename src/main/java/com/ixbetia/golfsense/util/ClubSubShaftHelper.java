/*
 * Loads club_sub_shaft.plist, a dictionary keyed by shaft index as text, once per process. Each
 * key holds an array of entries mapping type_tag to type_key. The tag map is rebuilt from the
 * plist on every getSubShaftMap call, so getFlexString and getSortedFlexStrings each walk the
 * array again. Labels come from string resources named "str" plus the key, and the sorted list
 * orders them by numeric tag.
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
public class ClubSubShaftHelper {
	private static final String TAG = ClubSubShaftHelper.class.getSimpleName();
	private static ClubSubShaftHelper instance = null;
	private com.dd.plist.NSDictionary plist = null;
	/**
	 * Taken from the application context when the instance is built, so AppContext must already
	 * exist.
	 */
	Resources resources = AppContext.getInstance().getResources();

	/**
	 * 读取plist
	 * @void
	 */
	private void loadPlist(){
		try {
			AssetManager am = AppContext.getInstance().getResources().getAssets();
			InputStream is = am.open("club_sub_shaft.plist");
			plist = (com.dd.plist.NSDictionary) com.dd.plist.PropertyListParser.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ClubSubShaftHelper(){
		loadPlist();
	}
	/**
	 * 对外获取实例的方法
	 * @return
	 */
	public static ClubSubShaftHelper getInstance(){
		if (instance == null) {
			instance = new ClubSubShaftHelper();

		}
		return instance;
	}

	/**
	 * 获取对应的shaft子能量flex值得hashmap
	 * @return
	 * @HashMap
	 */
	public  HashMap getSubShaftMap(int shaftIndex){
		HashMap map = new HashMap();
		// The shaft index is looked up as text, so 3 reads the "3" entry. An absent key makes
		// objectForKey return null, and the cast array access then throws NullPointerException.
		com.dd.plist.NSObject[] array = ((com.dd.plist.NSArray) plist.objectForKey(String.valueOf(shaftIndex))).getArray();
		for(com.dd.plist.NSObject obj : array){
			com.dd.plist.NSDictionary dic = (com.dd.plist.NSDictionary)obj;
			String index = dic.objectForKey("type_tag").toString();
			String key = dic.objectForKey("type_key").toString();
			// When two entries share a tag, the later one replaces the earlier.
			map.put(index, key);

		}
		return map;
	}

	/**
	 * 获取index对应的string值
	 * @param shaftIndex
	 * @param subIndex
	 * @return
	 * @String
	 */
	public String getFlexString(int shaftIndex, int subIndex) {
		String index = String.valueOf(subIndex);
		HashMap tempHashMap = getSubShaftMap(shaftIndex);
		String key = (String) tempHashMap.get(index);
		Logger.logInfo(TAG, "getFlexString index="+ index + ";key=" + key);
		// If tag "1" maps to key "B", the resource name is strB. An unknown subIndex gives
		// "strnull", and resolving it throws Resources.NotFoundException.
		String strId = "str" + key;
		return resources.getString(resources.getIdentifier(strId, "string", AppContext.getInstance().getPackageName()));
	}

	/**
	 * 获取按值排序后的(恢复次序)取值集合
	 * @return List<String>
	 */
	public List<String> getSortedFlexStrings(int shaftIndex) {
		List<String> array = new ArrayList<String>();
		HashMap tempHashMap = getSubShaftMap(shaftIndex);
		// 排序
		ArrayList<Integer> intKeys = new ArrayList<Integer>();
		// Tags are parsed as integers so that "10" sorts after "9"; a non-numeric tag makes
		// parseInt throw.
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
