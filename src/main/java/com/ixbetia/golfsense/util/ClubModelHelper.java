/*
 * Singleton that parses club_model.plist from the assets when first created and resolves a club
 * model name from a head and shaft pair through DatabaseManager.
 */
package com.ixbetia.golfsense.util;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.logic.DatabaseManager;

import java.io.InputStream;

/**********************************************************************
 * 处理Model的总类帮助类                                                                                                                                                                                                                                                                                  
 **********************************************************************/    
public class ClubModelHelper {
	private static final String TAG = ClubModelHelper.class.getSimpleName();
	private com.c.a.b.a.a.g plistData = null;
	private com.c.a.b.a.a.d plistRoot = null;
	private static ClubModelHelper instance = null;
	/**
	 * Read from the application context during construction, so AppContext must be initialized
	 * before getInstance is first called.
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
			InputStream is = am.open("club_model.plist");
			plist = (com.dd.plist.NSDictionary) com.dd.plist.PropertyListParser.parse(is);
		} catch (Exception e) {
			// Any parse or I/O failure is only printed, leaving plist null while construction
			// still succeeds.
			e.printStackTrace();
		}
	}

	private ClubModelHelper(){
		loadPlist();
	}
	/**
	 * 对外获取实例的方法
	 * @return
	 */
	public static ClubModelHelper getInstance(){
		if (instance == null) {
			instance = new ClubModelHelper();

		}
		return instance;
	}

	/**
	 * 获得型号名字
	 * @return
	 */
	public  String getModelName(int head, int shaft){

		// Each call goes to the database, and no result is kept here.
		return DatabaseManager.getInstance().queryModelName(head, shaft);
	}

}
