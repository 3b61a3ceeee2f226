/*
 * Singleton that parses club_make.plist from the assets when first built and answers club make
 * lookups through DatabaseManager. getMakeMap returns the make map keyed by integer id, and
 * getMakeName returns the name for one make id. The constructor loads the plist first and then
 * runs the make query once.
 */
package com.ixbetia.golfsense.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.SortedMakeIds;

import java.io.InputStream;
import java.util.Map;

/**********************************************************************
 * 处理Make的总类帮助类                                                                                                                                                                                                                                                                                  
 **********************************************************************/    
public class ClubMakeHelper {
	private static final String TAG = ClubMakeHelper.class.getSimpleName();
	private static ClubMakeHelper instance = null;
	private com.c.a.b.a.a.g plistData = null;
	private com.c.a.b.a.a.d plistRoot = null;
	/**
	 * Taken from the application context during construction, so AppContext must be ready before
	 * the first getInstance call.
	 */
	private Resources resources = AppContext.getInstance().getResources();
	private com.dd.plist.NSDictionary plist = null;

	/**
	 * 读取plist
	 * @void
	 */
	private void loadPlist(){
		try {
			AssetManager am = AppContext.getInstance().getResources().getAssets();
			InputStream is = am.open("club_make.plist");
			plist = (com.dd.plist.NSDictionary) com.dd.plist.PropertyListParser.parse(is);
		} catch (Exception e) {
			// A parse or I/O failure is only printed; plist stays null and construction still
			// completes.
			e.printStackTrace();
		}
	}

	private ClubMakeHelper(){
		loadPlist();
		getMakeMap();
	}
	/**
	 * 对外获取实例的方法
	 * @return
	 */
	public static ClubMakeHelper getInstance(){
		// Built on first use; later calls return the same instance.
		if (instance == null) {
			instance = new ClubMakeHelper();

		}
		return instance;
	}

	/**
	 * 获得Make的hash
	 * @return
	 * @HashMap
	 */
	public Map<Integer, SortedMakeIds> getMakeMap() {
		// Nothing is cached here; every call runs a fresh database query.
		return DatabaseManager.getInstance().queryMakeMap();
	}
	public String getMakeName(int make_id){
		return DatabaseManager.getInstance().queryMakeName(make_id);
	}
	
}
