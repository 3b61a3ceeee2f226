/*
 * Serves club length names and kinds from club_static_data.plist and club factors from a fixed
 * table. The asset is read into one string and parsed once, when the singleton is built, and the
 * parsed root is kept in staticDataRoot. The two list getters look up entries under "club_length"
 * there and return empty lists when no root was stored. getClubFactor uses no plist data and picks
 * a constant by length and kind index.
 */
package com.ixbetia.golfsense.util;

import android.content.res.Resources;

import com.ixbetia.golfsense.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**********************************************************************
 * 处理club静态数据的帮助类                                                                                                                                                                                                                                                                                  
 **********************************************************************/    
public class ClubStaticDataHelper {
	private static final String TAG = ClubStaticDataHelper.class.getSimpleName();
	private static ClubStaticDataHelper instance = null;
	private Resources resources = AppContext.getInstance().getResources();
	private com.c.a.b.a.a.g staticData = null;
	private com.c.a.b.a.a.d staticDataRoot = null;

	/**
	 * 读取plist
	 * @void
	 */
	private void loadStaticData(){
		try {
			InputStream is;
			is = AppContext.getInstance().getResources().getAssets().open("club_static_data.plist");
			// The buffer is sized by available() and filled by a single read, and new String
			// decodes the bytes with the platform default charset.
			byte[] bytes = new byte[is.available()];
			is.read(bytes);
			String content = new String(bytes);
			com.c.a.b.a.e parser = new com.c.a.b.a.e();
			parser.a(new com.c.a.b.a.b_2());
			parser.a(content);

			staticData = ((com.c.a.b.a.b_2) parser.a()).a();
			// When parsing yields no data, staticDataRoot stays null, which both list getters
			// check before use.
			if(staticData != null){
				staticDataRoot = (com.c.a.b.a.a.d) staticData.a();
			}	
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private ClubStaticDataHelper(){
		loadStaticData();
	}
	/**
	 * 对外获取实例的方法
	 * @return
	 */
	public static ClubStaticDataHelper getInstance(){
		if (instance == null) {
			instance = new ClubStaticDataHelper();

		}
		return instance;
	}

	/**
	 * Walks the elements under "club_length" from index 0 up to its size and adds one string per
	 * element, so the list order follows the stored order.
	 */
	public List<String> getLengthNames(){
		List<String> array = new ArrayList<String>();
		if (staticDataRoot == null) {
			return array;
		}
		com.c.a.b.a.a.a_2 array_length = staticDataRoot.c("club_length");
		for(int i=0; i<array_length.size(); i++){
			array.add(((com.c.a.b.a.a.d) array_length.b(i)).b("type_name").a());
		}
		return array;
	}

	/**
	 * lengthIndex selects one element under "club_length"; the strings under its "type_kind" are
	 * returned in stored order.
	 */
	public List<String> getLengthKinds(int lengthIndex){
		List<String> array = new ArrayList<String>();
		if (staticDataRoot == null) {
			return array;
		}
		com.c.a.b.a.a.a_2 array_length = staticDataRoot.c("club_length");
		// An index equal to or past the element count, for example 5 when there are 5 entries,
		// returns an empty list instead of reaching the element lookup.
		if (lengthIndex >= array_length.size()) {
			return array;
		}
		com.c.a.b.a.a.a_2 array_type_kind = ((com.c.a.b.a.a.d) array_length.b(lengthIndex)).c("type_kind");

		for(int i=0; i<array_type_kind.size(); i++){
			com.c.a.b.a.a.k str = (com.c.a.b.a.a.k) array_type_kind.b(i);
			array.add(str.a());
		}

		return array;
	}


	/**
	 * 根据长度类型和种类返回球杆系数，未匹配时为1
	 */
	public double getClubFactor(int lengthIndex, int kindIndex){
		// Length 0 accepts kind 0, length 1 kinds 0 to 1, length 2 kind 0, length 3 kinds 0 to 6,
		// and length 4 kinds 0 to 3, all four of which share one value. For example, (3, 2)
		// returns 2.063800096511841, while (1, 2) falls to the inner default and keeps 1.
		double factor = 1;

		switch (lengthIndex) {
		case 0:
			switch (kindIndex) {
			case 0:
				factor = 2.4017999172210693;	
				break;
				
			default:
				break;
			} 
			break;

		case 1:
			switch (kindIndex) {
			case 0:
				factor = 2.2709999084472656;	
				break;

			case 1:
				factor = 2.2330000400543213;	
				break;

			default:
				break;
			} 
			break;

		case 2:
			switch (kindIndex) {
			case 0:
				factor = 2.25;		
				break;

			default:
				break;
			} 
			break;

		case 3:
			switch (kindIndex) {
			case 0:
				factor = 2.163300037384033;	
				break;

			case 1:
				factor = 2.1145999431610107;	
				break;

			case 2:
				factor = 2.063800096511841;	
				break;

			case 3:
				factor = 1.9890999794006348;	
				break;

			case 4:
				factor = 1.9111000299453735;	
				break;

			case 5:
				factor = 1.8391000032424927;	
				break;

			case 6:
				factor = 1.7410999536514282;	
				break;

			default:
				break;
			} 
			break;

		case 4:
			switch (kindIndex) {
			case 0:
				factor = 1.6385999917984009;	
				break;

			case 1:
				factor = 1.6385999917984009;	
				break;

			case 2:
				factor = 1.6385999917984009;
				break;

			case 3:
				factor = 1.6385999917984009;	
				break;

			default:
				break;
			} 
			break;

		default:
			break;
		}

		return factor;

	}

}
