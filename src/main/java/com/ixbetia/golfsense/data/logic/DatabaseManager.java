/*
 * Reads and writes the app's golf data through the application's ContentResolver and turns cursor
 * rows into bean objects. It covers users, clubs, swings, swing origins, action feeds, sessions
 * and the club_information catalogue. A single shared instance also holds in-memory selections
 * that screens pass between each other: the role-0 user and that user's clubs, plus the current,
 * history and compare swing and origins. Swing deletes and updates are recorded as rows in the
 * action-feed table. loadClubMotion joins a swing row with its origin samples to build the
 * club-head and hand arrays of a MotionData. Callers obtain the instance through getInstance,
 * which loads the role-0 user and clubs before anything else runs.
 */
package com.ixbetia.golfsense.data.logic;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.util.GlobalVar;
import com.ixbetia.golfsense.util.Logger;
import com.ixbetia.golfsense.util.HashUtil;
import com.ixbetia.golfsense.data.models.DataStructs;
import com.ixbetia.golfsense.data.models.DataStructs.Action_feedsColumns;
import com.ixbetia.golfsense.data.models.DataStructs.Club_informationColumns;
import com.ixbetia.golfsense.data.models.DataStructs.ClubsColumns;
import com.ixbetia.golfsense.data.models.DataStructs.OriginsColumns;
import com.ixbetia.golfsense.data.models.DataStructs.SessionColumns;
import com.ixbetia.golfsense.data.models.DataStructs.SwingsColumns;
import com.ixbetia.golfsense.data.models.DataStructs.UsersColumns;
import com.ixbetia.golfsense.data.models.DatabaseHelper;
import com.ixbetia.golfsense.data.models.MotionData;
import com.ixbetia.golfsense.data.models.SortedMakeIds;
import com.ixbetia.golfsense.data.models.ZGAction_feedsBean;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGOriginsBean;
import com.ixbetia.golfsense.data.models.ZGSessionBean;
import com.ixbetia.golfsense.data.models.ZGSwingsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton data-access object; the constructor is private, so every caller goes through
 * getInstance, and all fields below are shared by everyone who holds the instance.
 */
public class DatabaseManager {
	private final static String TAG = DatabaseManager.class.getSimpleName();
	/**
	 * Created lazily inside the synchronized getInstance, so concurrent first calls cannot build
	 * two instances.
	 */
	private static DatabaseManager sharedInstance = null;
	/**
	 * Both database handles are opened once in getInstance and kept for the life of the singleton;
	 * the query methods shown here go through the ContentResolver instead of these handles.
	 */
	private SQLiteDatabase writableDatabase = null;
	private SQLiteDatabase readableDatabase = null;

	/**
	 * Plain holder with no logic; this class only stores it and hands it back through the getter
	 * and setter below.
	 */
	private String deviceIdentifier;

	public String getDevice_identifier() {
		return deviceIdentifier;
	}

	public void setDevice_identifier(String device_identifier) {
		this.deviceIdentifier = device_identifier;
	}

	/**
	 * The user whose role column is 0, loaded on the first getInstance call and reloaded on any
	 * later call that finds it null, for example after setPgaUser(null).
	 */
	private ZGUsersBean pgaUser = null;
	/**
	 * Club beans whose user_id equals pgaUser's _id, loaded in the same step as pgaUser.
	 */
	private List pgaClubs = null;
	/**
	 * In-memory selection shared between screens; setters only store the reference and never write
	 * it to the database.
	 */
	private ZGUsersBean currentUser = null;
	private ZGClubsBean currentClub = null;
	private ZGSwingsBean currentSwing = null;
	/**
	 * Swing chosen from the history list, kept apart from currentSwing so both can be held at
	 * once.
	 */
	private ZGSwingsBean historySwing = null;
	private ZGSwingsBean compareSwing = null;

	/**
	 * Origin data paired with the current, history and compare swings above; like them, these are
	 * only stored and returned, never persisted by this class.
	 */
	private ZGOriginsBean currentOrigins = null;
	private ZGOriginsBean historyOrigins = null;
	private ZGOriginsBean compareOrigins = null;

	/**
	 * Package-visible list that getInstance sets to an empty ArrayList if it is null, so the
	 * getter never returns null after getInstance has run.
	 */
	List sessionClubGroups = null;
	Map makeMap = null; // key: type_1 * 100 + type_2, value: SortedMakeIds

	private DatabaseManager() {

	}

	/**
	 * get the singleton instance of this class
	 * 
	 * @return
	 */
	public synchronized static DatabaseManager getInstance() {
		// First call only: asks DatabaseHelper for its writable and readable databases and binds
		// them to the new instance before any query runs.
		if (sharedInstance == null) {
			DatabaseHelper databaseHelper = DatabaseHelper.getInstance();
			SQLiteDatabase writableDatabase = databaseHelper.getWritableDatabase();
			SQLiteDatabase readableDatabase = databaseHelper.getReadableDatabase();
			sharedInstance = new DatabaseManager();
			sharedInstance.writableDatabase = writableDatabase;
			sharedInstance.readableDatabase = readableDatabase;
		}
		// Runs on the first call and again whenever pgaUser has been reset to null.
		if (sharedInstance.pgaUser == null)
		{ // only call once
			// Requires at least one users row with role 0, because get(0) is taken from the result
			// with no size check.
			sharedInstance.pgaUser = (ZGUsersBean) sharedInstance.queryUsers("role =? ", new String[] {"0"}, null).get(0);
			// The club filter uses the _id of the user just loaded, so this line must follow the
			// one above.
			sharedInstance.pgaClubs = sharedInstance.queryClubs("user_id =? ", new String[] { Integer.toString(sharedInstance.pgaUser.get__id()) }, null);
		}
		// Guarantees a non-null list even when a caller earlier passed null to
		// setSessionClubGroups.
		if (sharedInstance.sessionClubGroups == null) {
			sharedInstance.sessionClubGroups = new ArrayList();
		}
		return sharedInstance;
	}

	/**
	 * @description 存储游标的一行数据到内容值中
	 * @param cursor
	 * @param values
	 */
	@SuppressLint("NewApi")
	public void cursorRowToContentValues(Cursor cursor, ContentValues values) {
		// Cursor.getType only exists from API 11, which is why @SuppressLint("NewApi") is present;
		// on API 10 and older the framework helper copies the row instead.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			DatabaseUtils.cursorRowToContentValues(cursor, values);
		} else {
			// Copies every column of the cursor's current row by its declared SQLite type, so
			// numbers stay numbers in the ContentValues rather than becoming strings.
			String s[] = cursor.getColumnNames();
			int i = s.length;
			for (int j = 0; j < i; j++) {
				switch (cursor.getType(j)) {
				case Cursor.FIELD_TYPE_INTEGER:
					// These id, timestamp and foreign-key columns are stored as Long so values
					// wider than 32 bits survive; every other integer column goes through getInt
					// and is kept as an Integer.
					if (s[j].equals("l_id") || s[j].equals("s_user_id")
							|| s[j].equals("s_id") || s[j].equals("user_id")
							|| s[j].equals("exact_timestamp")
							|| s[j].equals("last_sync_time")
							|| s[j].equals("related_object_id")
							|| s[j].equals("client_created")
							|| s[j].equals("swing_id")
							|| s[j].equals("session_id"))
						values.put(s[j], cursor.getLong(j));
					else
						values.put(s[j], cursor.getInt(j));
					break;
				case Cursor.FIELD_TYPE_FLOAT:
					values.put(s[j], cursor.getDouble(j));
					break;
				case Cursor.FIELD_TYPE_STRING:
					values.put(s[j], cursor.getString(j));
					break;
				case Cursor.FIELD_TYPE_BLOB:
					values.put(s[j], cursor.getBlob(j));
					break;
				// Covers FIELD_TYPE_NULL; getString returns null for a null column, so the key is
				// kept with a null value.
				default:
					values.put(s[j], cursor.getString(j));
				}
			}
		}
	}

	/**
	 * @description 将游标数据转换成键为列名，值为值的表
	 * @param cursor
	 * @return 返回数据表
	 */
	public List cursorToMap(Cursor cursor) {
		// Turns every row of the cursor into its own ContentValues; the cursor is left open and
		// the caller must close it.
		ContentValues contentValues;
		List datas = null;
		// A null cursor yields null, while a cursor with no rows yields an empty list, and callers
		// test for both.
		if (cursor == null) {
			datas = null;
		} else {
			datas = new ArrayList();
			// moveToFirst returns false on an empty cursor, which skips the do-while so an empty
			// list is returned.
			if (cursor.moveToFirst()) {
				do {
					contentValues = new ContentValues();
					cursorRowToContentValues(cursor, contentValues);
					datas.add(contentValues);
				} while (cursor.moveToNext());
			}
		}
		return datas;
	}

	public List getSessionClubGroups() {
		return sessionClubGroups;
	}

	public void setSessionClubGroups(List sessionClubGroups) {
		this.sessionClubGroups = sessionClubGroups;
	}

	public void refreshSessionClubGroups() {

	}

	/**
	 * @param where
	 * @param params
	 * @param order
	 * @return
	 * @description 获取球杆的数据表
	 */
	public List queryClubs(String where, String[] params, String order) {
		// Queries the clubs table with the caller's selection, arguments and sort order, and
		// returns one ZGClubsBean per row, in cursor order.
		List clubs = null;
		List<ZGClubsBean> result = new ArrayList();

		Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.ClubsColumns.CONTENT_URI, DataStructs.ClubsColumns.PROJECTION,
				where, params, order);
		clubs = cursorToMap(cursor);
		// Each ContentValues row from cursorToMap is handed to a fresh bean's fromContentValues,
		// and that method's return value is what gets collected.
		if (clubs != null) {
			for (ContentValues cv : (List<ContentValues>)clubs) {
				ZGClubsBean zgClubsBean = new ZGClubsBean();
				result.add(zgClubsBean.fromContentValues(cv));
			}
		}
		// Closed only after every row has been copied out, since cursorToMap reads from the open
		// cursor.
		cursor.close();
		return result;
	}

	/**
	 * Returns the origin column of the first row whose swing_id matches, or null when no row
	 * matches.
	 */
	public String queryOriginStr(long swingId) {
		Cursor cursor = AppContext.getInstance().getContentResolver()
				.query(DataStructs.OriginsColumns.CONTENT_URI, DataStructs.OriginsColumns.PROJECTION, "swing_id = ? ",
						new String[] { String.valueOf(swingId) }, null);
		String originStr = null;
		if (cursor.moveToFirst()) {
			originStr = cursor.getString(cursor.getColumnIndex("origin"));
		}
		return originStr;
	}

	/**
	 * @param swingId
	 * @param order
	 * @return
	 * @description 获取origin
	 */
	public List<ZGOriginsBean> queryOriginsBySwingId(long swingId,String order) {
		// Reads the origins rows for one swing and turns only the first row into a list of
		// ZGOriginsBean by way of ZGOriginsBean.fromContentValues; returns null when no row
		// matches.
		List origins = null;

		Cursor cursor = AppContext.getInstance().getContentResolver()
				.query(DataStructs.OriginsColumns.CONTENT_URI, DataStructs.OriginsColumns.PROJECTION, "swing_id = ? ",
						new String[] { String.valueOf(swingId) }, order);
		origins = cursorToMap(cursor);
		cursor.close();
		// Any rows after the first are ignored, so each swing is expected to have a single origins
		// row.
		if (origins != null && origins.size() > 0) {
			ContentValues cv = (ContentValues) origins.get(0);
			return ZGOriginsBean.fromContentValues(cv);
		}

		return null;
	}
	
	/**
	 * @param swingId
	 * @param originStr
	 * @return
	 * @description 插入origin到数据库
	 */
	public Uri insertOrigins(long swingId, String originStr) {
		// Stores the origin text under the given swing_id and returns the Uri the provider hands
		// back for the new row.
		ContentValues contentValues = new ContentValues();
		contentValues.put("swing_id", swingId);
		contentValues.put("origin", originStr);

		return AppContext.getInstance().getContentResolver().insert(DataStructs.OriginsColumns.CONTENT_URI, contentValues);
	}
	
	/**
	 * @param where
	 * @param params
	 * @param order
	 * @return
	 * @description 获取含有模型动画的数据表
	 */
	public List querySwings(String where, String[] params, String order) {
		// Builds ZGSwingsBean objects column by column instead of using cursorToMap, so each
		// column's Java type is chosen here; a null or empty cursor gives an empty list.
		List swings = null;;

		Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI, DataStructs.SwingsColumns.PROJECTION, where,
				params,
				order);
		swings = new ArrayList();
		// Every name read below must appear in SwingsColumns.PROJECTION: getColumnIndex returns -1
		// for a missing column, and reading index -1 throws.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				ZGSwingsBean swingsBean = new ZGSwingsBean();
				swingsBean.setS_id(cursor.getLong(cursor.getColumnIndex("s_id")));
				swingsBean.setL_id(cursor.getLong(cursor.getColumnIndex("l_id")));
				swingsBean.setS_user_id(cursor.getLong(cursor.getColumnIndex("s_user_id")));
				swingsBean.setUser_id(cursor.getLong(cursor.getColumnIndex("user_id")));
				// session_id is read as an int here, while cursorRowToContentValues stores the
				// same column as a long.
				swingsBean.setSession_id(cursor.getInt(cursor.getColumnIndex("session_id")));
				swingsBean.setClient_created(cursor.getLong(cursor.getColumnIndex("client_created")));
				swingsBean.setSwing_type(cursor.getInt(cursor.getColumnIndex("swing_type")));
				swingsBean.setClub_type_1(cursor.getInt(cursor.getColumnIndex("club_type_1")));
				swingsBean.setClub_type_2(cursor.getInt(cursor.getColumnIndex("club_type_2")));
				swingsBean.setClub_shaft_1(cursor.getInt(cursor.getColumnIndex("club_shaft_1")));
				swingsBean.setClub_shaft_2(cursor.getInt(cursor.getColumnIndex("club_shaft_2")));
				swingsBean.setClub_length(cursor.getDouble(cursor.getColumnIndex("club_length")));
				swingsBean.setClub_posture(cursor.getDouble(cursor.getColumnIndex("club_posture")));
				swingsBean.setClub_position(cursor.getDouble(cursor.getColumnIndex("club_position")));
				swingsBean.setHand(cursor.getInt(cursor.getColumnIndex("hand")));
				swingsBean.setUser_height(cursor.getDouble(cursor.getColumnIndex("user_height")));
				swingsBean.setGeo_lon(cursor.getDouble(cursor.getColumnIndex("geo_lon")));
				swingsBean.setGeo_lat(cursor.getDouble(cursor.getColumnIndex("geo_lat")));
				swingsBean.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				swingsBean.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
				swingsBean.setDay(cursor.getInt(cursor.getColumnIndex("day")));
				swingsBean.setFace_angle(cursor.getInt(cursor.getColumnIndex("face_angle")));
				swingsBean.setIs_hip_open(cursor.getInt(cursor.getColumnIndex("is_hip_open")));
				swingsBean.setIs_favorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
				swingsBean.setIs_save(cursor.getInt(cursor.getColumnIndex("is_save")));
				swingsBean.setScore(cursor.getDouble(cursor.getColumnIndex("score")));
				swingsBean.setUpswing_club_posture(cursor.getDouble(cursor.getColumnIndex("upswing_club_posture")));
				swingsBean.setUp_down_swing_GOF(cursor.getDouble(cursor.getColumnIndex("up_down_swing_GOF")));
				swingsBean.setTwist_rotation_rate(cursor.getDouble(cursor.getColumnIndex("twist_rotation_rate")));
				swingsBean.setImpact_speed(cursor.getDouble(cursor.getColumnIndex("impact_speed")));
				swingsBean.setClub_face_gesture_GOF(cursor.getDouble(cursor.getColumnIndex("club_face_gesture_GOF")));
				swingsBean.setEndswing_club_posture(cursor.getDouble(cursor.getColumnIndex("endswing_club_posture")));
				swingsBean.setUpswing_A_time(cursor.getDouble(cursor.getColumnIndex("upswing_A_time")));
				swingsBean.setUpswing_B_time(cursor.getDouble(cursor.getColumnIndex("upswing_B_time")));
				swingsBean.setTop_holding_time(cursor.getDouble(cursor.getColumnIndex("top_holding_time")));
				swingsBean.setTwist_time(cursor.getDouble(cursor.getColumnIndex("twist_time")));
				swingsBean.setDownswing_impact_time(cursor.getDouble(cursor.getColumnIndex("downswing_impact_time")));
				swingsBean.setEndswing_time(cursor.getDouble(cursor.getColumnIndex("endswing_time")));
				swingsBean.setFirst_half_animation_start_frame(cursor.getInt(cursor.getColumnIndex("first_half_animation_start_frame")));
				swingsBean.setFirst_half_animation_end_frame(cursor.getInt(cursor.getColumnIndex("first_half_animation_end_frame")));
				swingsBean.setFirst_half_animation_sample_point_number(cursor.getInt(cursor.getColumnIndex("first_half_animation_sample_point_number")));
				swingsBean.setSecond_half_animation_start_frame(cursor.getInt(cursor.getColumnIndex("second_half_animation_start_frame")));
				swingsBean.setSecond_half_animation_end_frame(cursor.getInt(cursor.getColumnIndex("second_half_animation_end_frame")));
				swingsBean.setSecond_half_animation_sample_point_number(cursor.getInt(cursor.getColumnIndex("second_half_animation_sample_point_number")));
				swingsBean.setSwing_trace_direction(cursor.getInt(cursor.getColumnIndex("swing_trace_direction")));
				swingsBean.setBack_swing_radius_narrow(cursor.getInt(cursor.getColumnIndex("back_swing_radius_narrow")));
				swingsBean.setDown_swing_radius_wide(cursor.getInt(cursor.getColumnIndex("down_swing_radius_wide")));
				swingsBean.setBack_swing_tempo_slow(cursor.getDouble(cursor.getColumnIndex("back_swing_tempo_slow")));
				swingsBean.setTransition_tempo_fast(cursor.getInt(cursor.getColumnIndex("transition_tempo_fast")));
				swingsBean.setHip_rotation_over_before_transition(cursor.getDouble(cursor.getColumnIndex("hip_rotation_over_before_transition")));
				swingsBean.setHip_rotation_too_late_after_transition(cursor.getDouble(cursor.getColumnIndex("hip_rotation_too_late_after_transition")));
				swingsBean.setHand_speed(cursor.getDouble(cursor.getColumnIndex("hand_speed")));
				swingsBean.setBezierStartX(cursor.getDouble(cursor.getColumnIndex("bezierStartX")));
				swingsBean.setBezierStartY(cursor.getDouble(cursor.getColumnIndex("bezierStartY")));
				swingsBean.setBezierEndX(cursor.getDouble(cursor.getColumnIndex("bezierEndX")));
				swingsBean.setBezierEndY(cursor.getDouble(cursor.getColumnIndex("bezierEndY")));
				swingsBean.setBezierControllerX(cursor.getDouble(cursor.getColumnIndex("bezierControllerX")));
				swingsBean.setBezierControllerY(cursor.getDouble(cursor.getColumnIndex("bezierControllerY")));
				swingsBean.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
				swingsBean.setImpact_detect(cursor.getInt(cursor.getColumnIndex("impact_detect")));
				swingsBean.setMaker_id(cursor.getInt(cursor.getColumnIndex("maker_id")));
				swingsBean.setModel_id(cursor.getInt(cursor.getColumnIndex("model_id")));
				swingsBean.setHand_fit(cursor.getDouble(cursor.getColumnIndex("hand_fit")));
				
				// The same column-to-setter mapping is repeated in querySwingOne, so adding or
				// renaming a swing column means editing both places.
				swings.add(swingsBean);
			} while (cursor.moveToNext());

			cursor.close();
		}

		return swings;
	}

	/**
	 * @param where
	 * @param params
	 * @param order
	 * @return
	 * @description 获取用户信息的数据表
	 */
	public List queryUsers(String where, String[] params, String order) {
		// Same flow as queryClubs: query users, convert rows through cursorToMap, and map each row
		// with ZGUsersBean.fromContentValues.
		List users = null;
		;
		List<ZGUsersBean> ret = new ArrayList();
		Cursor usercursor = AppContext.getInstance().getContentResolver().query(DataStructs.UsersColumns.CONTENT_URI, DataStructs.UsersColumns.PROJECTION, where, params,
				order);
		users = cursorToMap(usercursor);
		if (users != null) {
			for (ContentValues cv : (List<ContentValues>)users) {
				ZGUsersBean usersBean = new ZGUsersBean();
				ret.add(usersBean.fromContentValues(cv));
			}
		}
		usercursor.close();
		return ret;
	}

	/**
	 * Returns the first user from queryUsers, so the order argument decides which row wins when
	 * several match; returns null when none match.
	 */
	public ZGUsersBean queryUserOne(String where, String[] params, String order) {
		List users = queryUsers(where, params, order);
		if (users != null && users.size() > 0) {
			return (ZGUsersBean) users.get(0);
		}

		return null;
	}

	/**
	 * Returns the first club under the given order, or null when no club matches.
	 */
	public ZGClubsBean queryClubOne(String where, String[] params, String order) {
		List clubs = queryClubs(where, params, order);
		if (clubs != null && clubs.size() > 0) {
			return (ZGClubsBean) clubs.get(0);
		}

		return null;
	}

	/**
	 * Reads only the first matching swing row, with the same mapping as querySwings, and returns
	 * null when the cursor is null or has no rows.
	 */
	public ZGSwingsBean querySwingOne(String where, String[] params, String order) {
		ZGSwingsBean swingsBean = null;
		Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI, DataStructs.SwingsColumns.PROJECTION, where, params,
				order);
		if (cursor != null && cursor.moveToFirst()) {
				swingsBean = new ZGSwingsBean();
				swingsBean.setS_id(cursor.getLong(cursor.getColumnIndex("s_id")));
				swingsBean.setL_id(cursor.getLong(cursor.getColumnIndex("l_id")));
				swingsBean.setS_user_id(cursor.getLong(cursor.getColumnIndex("s_user_id")));
				swingsBean.setUser_id(cursor.getLong(cursor.getColumnIndex("user_id")));
				swingsBean.setSession_id(cursor.getInt(cursor.getColumnIndex("session_id")));
				swingsBean.setClient_created(cursor.getLong(cursor.getColumnIndex("client_created")));
				swingsBean.setSwing_type(cursor.getInt(cursor.getColumnIndex("swing_type")));
				swingsBean.setClub_type_1(cursor.getInt(cursor.getColumnIndex("club_type_1")));
				swingsBean.setClub_type_2(cursor.getInt(cursor.getColumnIndex("club_type_2")));
				swingsBean.setClub_shaft_1(cursor.getInt(cursor.getColumnIndex("club_shaft_1")));
				swingsBean.setClub_shaft_2(cursor.getInt(cursor.getColumnIndex("club_shaft_2")));
				swingsBean.setClub_length(cursor.getDouble(cursor.getColumnIndex("club_length")));
				swingsBean.setClub_posture(cursor.getDouble(cursor.getColumnIndex("club_posture")));
				swingsBean.setClub_position(cursor.getDouble(cursor.getColumnIndex("club_position")));
				swingsBean.setHand(cursor.getInt(cursor.getColumnIndex("hand")));
				swingsBean.setUser_height(cursor.getDouble(cursor.getColumnIndex("user_height")));
				swingsBean.setGeo_lon(cursor.getDouble(cursor.getColumnIndex("geo_lon")));
				swingsBean.setGeo_lat(cursor.getDouble(cursor.getColumnIndex("geo_lat")));
				swingsBean.setYear(cursor.getInt(cursor.getColumnIndex("year")));
				swingsBean.setMonth(cursor.getInt(cursor.getColumnIndex("month")));
				swingsBean.setDay(cursor.getInt(cursor.getColumnIndex("day")));
				swingsBean.setFace_angle(cursor.getInt(cursor.getColumnIndex("face_angle")));
				swingsBean.setIs_hip_open(cursor.getInt(cursor.getColumnIndex("is_hip_open")));
				swingsBean.setIs_favorite(cursor.getInt(cursor.getColumnIndex("is_favorite")));
				swingsBean.setIs_save(cursor.getInt(cursor.getColumnIndex("is_save")));
				swingsBean.setScore(cursor.getDouble(cursor.getColumnIndex("score")));
				swingsBean.setUpswing_club_posture(cursor.getDouble(cursor.getColumnIndex("upswing_club_posture")));
				swingsBean.setUp_down_swing_GOF(cursor.getDouble(cursor.getColumnIndex("up_down_swing_GOF")));
				swingsBean.setTwist_rotation_rate(cursor.getDouble(cursor.getColumnIndex("twist_rotation_rate")));
				swingsBean.setImpact_speed(cursor.getDouble(cursor.getColumnIndex("impact_speed")));
				swingsBean.setClub_face_gesture_GOF(cursor.getDouble(cursor.getColumnIndex("club_face_gesture_GOF")));
				swingsBean.setEndswing_club_posture(cursor.getDouble(cursor.getColumnIndex("endswing_club_posture")));
				swingsBean.setUpswing_A_time(cursor.getDouble(cursor.getColumnIndex("upswing_A_time")));
				swingsBean.setUpswing_B_time(cursor.getDouble(cursor.getColumnIndex("upswing_B_time")));
				swingsBean.setTop_holding_time(cursor.getDouble(cursor.getColumnIndex("top_holding_time")));
				swingsBean.setTwist_time(cursor.getDouble(cursor.getColumnIndex("twist_time")));
				swingsBean.setDownswing_impact_time(cursor.getDouble(cursor.getColumnIndex("downswing_impact_time")));
				swingsBean.setEndswing_time(cursor.getDouble(cursor.getColumnIndex("endswing_time")));
				swingsBean.setFirst_half_animation_start_frame(cursor.getInt(cursor.getColumnIndex("first_half_animation_start_frame")));
				swingsBean.setFirst_half_animation_end_frame(cursor.getInt(cursor.getColumnIndex("first_half_animation_end_frame")));
				swingsBean.setFirst_half_animation_sample_point_number(cursor.getInt(cursor.getColumnIndex("first_half_animation_sample_point_number")));
				swingsBean.setSecond_half_animation_start_frame(cursor.getInt(cursor.getColumnIndex("second_half_animation_start_frame")));
				swingsBean.setSecond_half_animation_end_frame(cursor.getInt(cursor.getColumnIndex("second_half_animation_end_frame")));
				swingsBean.setSecond_half_animation_sample_point_number(cursor.getInt(cursor.getColumnIndex("second_half_animation_sample_point_number")));
				swingsBean.setSwing_trace_direction(cursor.getInt(cursor.getColumnIndex("swing_trace_direction")));
				swingsBean.setBack_swing_radius_narrow(cursor.getInt(cursor.getColumnIndex("back_swing_radius_narrow")));
				swingsBean.setDown_swing_radius_wide(cursor.getInt(cursor.getColumnIndex("down_swing_radius_wide")));
				swingsBean.setBack_swing_tempo_slow(cursor.getDouble(cursor.getColumnIndex("back_swing_tempo_slow")));
				swingsBean.setTransition_tempo_fast(cursor.getInt(cursor.getColumnIndex("transition_tempo_fast")));
				swingsBean.setHip_rotation_over_before_transition(cursor.getDouble(cursor.getColumnIndex("hip_rotation_over_before_transition")));
				swingsBean.setHip_rotation_too_late_after_transition(cursor.getDouble(cursor.getColumnIndex("hip_rotation_too_late_after_transition")));
				swingsBean.setHand_speed(cursor.getDouble(cursor.getColumnIndex("hand_speed")));
				swingsBean.setBezierStartX(cursor.getDouble(cursor.getColumnIndex("bezierStartX")));
				swingsBean.setBezierStartY(cursor.getDouble(cursor.getColumnIndex("bezierStartY")));
				swingsBean.setBezierEndX(cursor.getDouble(cursor.getColumnIndex("bezierEndX")));
				swingsBean.setBezierEndY(cursor.getDouble(cursor.getColumnIndex("bezierEndY")));
				swingsBean.setBezierControllerX(cursor.getDouble(cursor.getColumnIndex("bezierControllerX")));
				swingsBean.setBezierControllerY(cursor.getDouble(cursor.getColumnIndex("bezierControllerY")));
				swingsBean.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
				swingsBean.setImpact_detect(cursor.getInt(cursor.getColumnIndex("impact_detect")));
				swingsBean.setMaker_id(cursor.getInt(cursor.getColumnIndex("maker_id")));
				swingsBean.setModel_id(cursor.getInt(cursor.getColumnIndex("model_id")));
				swingsBean.setHand_fit(cursor.getDouble(cursor.getColumnIndex("hand_fit")));

			cursor.close();
		}else {
			if (cursor != null)
			{
				cursor.close();
			}
			swingsBean = null;
		}
		return swingsBean;
	}

	/**
	 * @param where
	 * @param params
	 * @param order
	 * @return
	 * @description 获取feed的数据表
	 */
	public List queryFeeds(String where, String[] params, String order) {
		// Returns one ZGAction_feedsBean per action_feeds row that matches, in the order
		// requested.
		List feeds = null;
		;
		List<ZGAction_feedsBean> ret = new ArrayList();
		Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.Action_feedsColumns.CONTENT_URI, DataStructs.Action_feedsColumns.PROJECTION,
				where, params,
				order);
		feeds = cursorToMap(cursor);
		if (feeds != null) {
			for (ContentValues cv : (List<ContentValues>)feeds) {
				ZGAction_feedsBean feedsBean = new ZGAction_feedsBean();
				ret.add(feedsBean.fromContentValues(cv));
			}
		}
		cursor.close();
		return ret;

	}

	/**
	 * @param where
	 * @param params
	 * @param order
	 * @return
	 * @description 获取相应的session的数据表
	 */
	public List querySessions(String where, String[] params, String order) {
		// Returns one ZGSessionBean per session row that matches; an empty cursor gives an empty
		// list.
		List sessions = null;;
		List<ZGSessionBean> ret = new ArrayList();;
		Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SessionColumns.CONTENT_URI, DataStructs.SessionColumns.PROJECTION, where, params,
				order);
		sessions = cursorToMap(cursor);
		if (sessions != null) {
			for (ContentValues cv : (List<ContentValues>)sessions) {
				ZGSessionBean sessionBean = new ZGSessionBean();
				ret.add(sessionBean.fromContentValues(cv));
			}
		}
		cursor.close();
		return ret;
	}

	/**
	 * @param id
	 * @param order
	 * @return
	 * @description 获取相应的session的数据表
	 */
	public List querySessionsByUser(int id, String order) {
		// Shorthand for querySessions filtered on user_id, with the int id bound as a string
		// argument.
		return querySessions("user_id = ? ", new String[] { String.valueOf(id) }, order);
	}

	/**
	 * @param where
	 * @param params
	 * @param order
	 * @return
	 * @description 获取相应的session的数据表中的第一条
	 */
	public ZGSessionBean querySessionOne(String where, String[] params, String order) {
		// First session under the given order, or null when there is none.
		List sessions = querySessions(where, params, order);
		if (sessions != null && sessions.size() > 0) {
			return (ZGSessionBean) sessions.get(0);
		}

		return null;
	}

	/**
	 * @param clubsBean
	 * @return
	 * @description 插入球杆信息到数据库
	 */
	public Uri insertClubs(ZGClubsBean clubsBean) {
		// The insert methods serialize the whole bean with toContentValues and return the
		// provider's Uri for the new row.
		return AppContext.getInstance().getContentResolver().insert(DataStructs.ClubsColumns.CONTENT_URI, clubsBean.toContentValues());
	}

	/**
	 * @param swingsBean
	 * @return
	 * @description 插入含有模型的信息到数据库
	 */
	public Uri insertSwings(ZGSwingsBean swingsBean) {
		return AppContext.getInstance().getContentResolver().insert(DataStructs.SwingsColumns.CONTENT_URI, swingsBean.toContentValues());
	}

	/**
	 * @param userBean
	 * @return
	 * @description 插入用户信息到数据库
	 */
	public Uri insertUsers(ZGUsersBean userBean) {
		return AppContext.getInstance().getContentResolver().insert(DataStructs.UsersColumns.CONTENT_URI, userBean.toContentValues());
	}

	/**
	 * @param clubsBean
	 * @return
	 * @description 根据条件更新数据库
	 */
	public int updateClubs(ZGClubsBean clubsBean, String where, String[] params) {
		// The update methods write every column the bean serializes to all rows matching
		// where/params, and return the number of rows changed.
		return AppContext.getInstance().getContentResolver().update(DataStructs.ClubsColumns.CONTENT_URI, clubsBean.toContentValues(), where, params);
	}

	/**
	 * @param swingsBean
	 * @return
	 * @description 根据条件更新数据库
	 */
	public int updateSwings(ZGSwingsBean swingsBean, String where, String[] params) {
		return AppContext.getInstance().getContentResolver().update(DataStructs.SwingsColumns.CONTENT_URI, swingsBean.toContentValues(), where, params);
	}
	
	/**
	 * @param sid
	 * @return
	 * @description 根据条件更新数据库
	 */
	public int updateSwingSid(long sid, String where, String[] params) {
		// Writes only the s_id column and leaves the rest of each matching swing row untouched.
		ContentValues values = new ContentValues();
		values.put("s_id", sid);
		return AppContext.getInstance().getContentResolver().update(DataStructs.SwingsColumns.CONTENT_URI, values, where, params);
	}

	/**
	 * @param userBean
	 * @return
	 * @description 根据条件更新数据库
	 */
	public int updateUsers(ZGUsersBean userBean, String where, String[] params) {
		return AppContext.getInstance().getContentResolver().update(DataStructs.UsersColumns.CONTENT_URI, userBean.toContentValues(), where, params);
	}

	/**
	 * Writes only last_sync_time on the matching user rows.
	 */
	public int updateUsersSyncTime(long times, String where, String[] params) {
		ContentValues values = new ContentValues();
		values.put("last_sync_time", times);
		return AppContext.getInstance().getContentResolver().update(DataStructs.UsersColumns.CONTENT_URI, values, where, params);
	}
	
	/**
	 * Replaces the origin text of the origins row or rows for one swing_id and returns the count
	 * of rows changed.
	 */
	public int updateOriginStr(long swingId, String value) {
		ContentValues values = new ContentValues();
		values.put("origin", value);
		return AppContext.getInstance().getContentResolver().update(DataStructs.OriginsColumns.CONTENT_URI, values, "swing_id = ? ", new String[] { String.valueOf(swingId) });
	}

	/**
	 * @param where
	 * @return
	 * @description 删除相关条件的球杆
	 */
	public int deleteClubs(String where, String[] params) {
		// The delete methods pass the selection straight to the provider and return the number of
		// rows removed; a null where is handed on unchanged.
		return AppContext.getInstance().getContentResolver().delete(DataStructs.ClubsColumns.CONTENT_URI, where, params);
	}
	
	/**
	 * @param where
	 * @return
	 * @description 删除相关条件的origin
	 */
	public int deleteOrigins(String where, String[] params) {
		return AppContext.getInstance().getContentResolver().delete(DataStructs.OriginsColumns.CONTENT_URI, where, params);
	}

	/**
	 * @param where
	 * @return
	 * @description 删除相关条件的游戏动画
	 */
	public int deleteSwings(String where, String[] params) {
		return AppContext.getInstance().getContentResolver().delete(DataStructs.SwingsColumns.CONTENT_URI, where, params);
	}

	/**
	 * @param where
	 * @return
	 * @description 删除相关条件的用户
	 */
	public int deleteUsers(String where, String[] params) {
		return AppContext.getInstance().getContentResolver().delete(DataStructs.UsersColumns.CONTENT_URI, where, params);
	}

	/**
	 * @param where
	 * @return
	 * @description 删除相关条件的feed
	 */
	public int deleteFeeds(String where, String[] params) {
		return AppContext.getInstance().getContentResolver().delete(DataStructs.Action_feedsColumns.CONTENT_URI, where, params);
	}

	/**
	 * Keeps the feed table in step with a swing delete: a swing that has an s_id gets a new delete
	 * feed, and a swing without one has its matching feed rows removed instead.
	 */
	public int modifyFeedsForDeleteSwing(ZGSwingsBean deleteSwing) {
		int ret = 0;
		// s_id greater than 0 is the test used for a swing that already has an s_id value.
		if (deleteSwing.getS_id() > 0) {
			Logger.logInfo(TAG, "modifyFeedsForDeleteSwing add feed delete swing sid=" + deleteSwing.getS_id());
			ZGAction_feedsBean feedsBean = new ZGAction_feedsBean();
			feedsBean.setAction_type(ZGAction_feedsBean.ACTION_TYPE_DELETE);
			feedsBean.setExact_timestamp(System.currentTimeMillis());
			feedsBean.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_SWING);
			// The delete feed refers to the swing by s_id, not by its local l_id.
			feedsBean.setRelated_object_id(deleteSwing.getS_id());
			feedsBean.setUser_id(deleteSwing.getUser_id());
			DatabaseManager.getInstance().insertFeeds(feedsBean);
		} else {
			// no s_id: delete the create feed recorded under this swing's l_id
			Logger.logInfo(TAG, "modifyFeedsForDeleteSwing delete feed create swing l_id=" + deleteSwing.getL_id());
			StringBuilder sb = new StringBuilder();
			sb.append("action_type").append(" = ? ").append(" and ").append("related_object_id")
					.append(" = ? ");
			DatabaseManager.getInstance()
					.deleteFeeds(sb.toString(),
							new String[] { String.valueOf(1), String.valueOf(deleteSwing.getL_id()) });
			// Returns -1 on this branch and 0 on the other, so callers can tell which one ran.
			ret = -1;
		}
		return ret;
	}

	/**
	 * Inserts one update feed per call, stamped with the current time in milliseconds, and always
	 * returns 0.
	 */
	public int modifyFeedsForUpdateSwing(ZGSwingsBean newSwings) {
		Logger.logInfo(TAG, "modifyFeedsForUpdateSwing add feed update swing sid=" + newSwings.getS_id());
		ZGAction_feedsBean feedsBean = new ZGAction_feedsBean();
		feedsBean.setAction_type(ZGAction_feedsBean.ACTION_TYPE_UPDATE);
		feedsBean.setExact_timestamp(System.currentTimeMillis());
		feedsBean.setRelated_object_type(ZGAction_feedsBean.OBJECT_TYPE_SWING);
		// Unlike the delete path, the update feed refers to the swing by its local l_id, even
		// though the log line above prints s_id.
		feedsBean.setRelated_object_id(newSwings.getL_id());
		feedsBean.setUser_id(newSwings.getUser_id());
		DatabaseManager.getInstance().insertFeeds(feedsBean);

		return 0;
	}

	/**
	 * @param where
	 * @return
	 * @description 删除相关条件的Session
	 */
	public int deleteSession(String where, String[] params) {
		return AppContext.getInstance().getContentResolver().delete(DataStructs.SessionColumns.CONTENT_URI, where, params);
	}

	/**
	 * @param feedsBean
	 * @return
	 * @description 插入feed到数据库
	 */
	public Uri insertFeeds(ZGAction_feedsBean feedsBean) {
		return AppContext.getInstance().getContentResolver().insert(DataStructs.Action_feedsColumns.CONTENT_URI, feedsBean.toContentValues());
	}
	
	/**
	 * @param feedsBeans
	 * @return
	 * @description 插入feed到数据库
	 */
	public int bulkInsertFeeds(List feedsBeans) {
		// A null or empty list returns 0 without touching the provider.
		if (feedsBeans != null && feedsBeans.size() > 0)
		{
			ContentValues[] contentValues = new ContentValues[feedsBeans.size()];
			for (int i=0; i<feedsBeans.size(); i++)
			{
				// Each bean is serialized separately so the whole batch can go to the provider in
				// a single bulkInsert call.
				contentValues[i] = ((ZGAction_feedsBean)feedsBeans.get(i)).toContentValues();
			}
			return AppContext.getInstance().getContentResolver().bulkInsert(DataStructs.Action_feedsColumns.CONTENT_URI, contentValues);
		}else {
			return 0;
		}
	}

	/**
	 * @param sessionBean
	 * @return
	 * @description 插入Session信息到数据库中
	 */
	public Uri insertSession(ZGSessionBean sessionBean) {
		return AppContext.getInstance().getContentResolver().insert(DataStructs.SessionColumns.CONTENT_URI, sessionBean.toContentValues());
	}

	public int updateSession(ZGSessionBean sessionBean, String where, String[] params) {
		return AppContext.getInstance().getContentResolver().update(DataStructs.SessionColumns.CONTENT_URI, sessionBean.toContentValues(), where, params);
	}

	/**
	 * Builds a JSONObject, sorts its keys alphabetically, concatenates the value for each key in
	 * that order, and returns HashUtil.md5 of the result. Sorting makes the digest independent of
	 * the JSON key iteration order. A JSONException from get is printed, and the digest is then
	 * taken over whatever was appended up to that point.
	 */
	@SuppressWarnings("unchecked")
	public String calculateUserInfoMd5(ZGUsersBean userBean) {
		JSONObject jo = new JSONObject();

		Iterator<String> keys = jo.keys();
		List keyList = new ArrayList();
		while (keys.hasNext()) {
			keyList.add(keys.next());
		}
		Collections.sort(keyList);

		StringBuilder valueList = new StringBuilder();
		try {
			for (String key : (List<String>)keyList) {
				valueList.append(jo.get(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return HashUtil.md5(valueList.toString());
	}

	/**
	 * Reports whether at least one users row has exactly this email.
	 */
	public boolean userExist(String userEmail) {
		List ulist = queryUsers("email =? ", new String[] { userEmail }, null);
		return (ulist != null && ulist.size() > 0);
	}

	/**
	 * Builds one key string per club by concatenating type1, type2, length, a literal 0, shaft1,
	 * shaft2 and face_angle with no separators, sorts the keys in descending string order, joins
	 * them and returns their md5. For example, type1 1, type2 0, length 45.5, shafts 1 and 0 and
	 * face angle 10 give the key "1045.501010". Because of the sort, the digest does not depend on
	 * the order of clubList.
	 */
	public static String calcuteClubInfoMd5(List clubList) {
		List keyList = new ArrayList();
		for (int i = 0; i < clubList.size(); i++) {
			ZGClubsBean clubsBean = (ZGClubsBean) clubList.get(i);
			String key = "" + clubsBean.getType1() + clubsBean.getType2() + clubsBean.getLength() + 0 + clubsBean.getShaft1() + clubsBean.getShaft2()
					+ clubsBean.getFace_angle();
			keyList.add(key);
		}
		Collections.sort(keyList, new Comparator() {
			// Negating compareTo turns the natural ascending String order into descending order.
			@Override
			public int compare(Object o1, Object o2) {
				return (compareReversed((String) o1, (String) o2));
			}

			public int compareReversed(String o1, String o2) {
				return (-o1.compareTo(o2));
			}
		});
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < keyList.size(); i++) {
			value.append((String) keyList.get(i));
		}
		return (HashUtil.md5(value.toString()));
	}

	public void updateVersionMd5(List clubs) {
		if (clubs.size() > 0) {
		}
	}

	/**
	 * The getters and setters below only read and write the shared selection fields; nothing here
	 * touches the database.
	 */
	public ZGUsersBean getPgaUser() {
		return pgaUser;
	}

	public void setPgaUser(ZGUsersBean pgaUser) {
		this.pgaUser = pgaUser;
	}

	public List getPgaClubs() {
		return pgaClubs;
	}

	public void setPgaClubs(List pgaClubs) {
		this.pgaClubs = pgaClubs;
	}

	public ZGUsersBean getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(ZGUsersBean currentUser) {
		this.currentUser = currentUser;
	}

	public ZGClubsBean getCurrentClub() {
		return currentClub;
	}

	public void setCurrentClub(ZGClubsBean currentClub) {
		this.currentClub = currentClub;
	}

	public ZGSwingsBean getCurrentSwing() {
		return currentSwing;
	}

	public void setCurrentSwing(ZGSwingsBean currentSwing) {
		this.currentSwing = currentSwing;
	}

	public ZGSwingsBean getHistorySwing() {
		return historySwing;
	}

	public void setHistorySwing(ZGSwingsBean historySwing) {
		this.historySwing = historySwing;
	}

	public ZGSwingsBean getCompareSwing() {
		return compareSwing;
	}

	public void setCompareSwing(ZGSwingsBean compareSwing) {
		this.compareSwing = compareSwing;
	}

	public ZGOriginsBean getCurrentOrigins() {
		return currentOrigins;
	}

	public void setCurrentOrigins(ZGOriginsBean currentOrigins) {
		this.currentOrigins = currentOrigins;
	}

	public ZGOriginsBean getHistoryOrigins() {
		return historyOrigins;
	}

	public void setHistoryOrigins(ZGOriginsBean historyOrigins) {
		this.historyOrigins = historyOrigins;
	}

	public ZGOriginsBean getCompareOrigins() {
		return compareOrigins;
	}

	public void setCompareOrigins(ZGOriginsBean compareOrigins) {
		this.compareOrigins = compareOrigins;
	}

	/**
	 * Writes 0 into the first two slots of the caller's array and logs them together with the
	 * current user's id; the array must have a length of at least 2.
	 */
	public void queryUserHeight2OnUse(int usedHeightValue[]) {
		Logger.logInfo("AlgorithmDebug_jni", "query array 1");
		Logger.logInfo("AlgorithmDebug_jni", "query array 2");
		usedHeightValue[0] = 0;
		Logger.logInfo("AlgorithmDebug_jni", "query array 3");
		usedHeightValue[1] = 0;
		Logger.logInfo("AlgorithmDebug_jni", "query array= " + usedHeightValue[0] + "," + usedHeightValue[1] + ", user id ="
				+ GlobalVar.getInstance().getCurrentUser().get__id());
	}

	/**
	 * Writes the GlobalVar current user back to its row by _id and returns the number of rows
	 * updated; the array passed in is only logged.
	 */
	public int setUserHeight2OnUse(int usedHeightValue[]) {
		int ret = 0;
		ZGUsersBean userBean = GlobalVar.getInstance().getCurrentUser();
		ret = updateUsers(userBean, "_id=?", new String[] { Integer.toString(userBean.get__id()) });
		Logger.logInfo("AlgorithmDebug_jni", "set array= " + usedHeightValue[0] + "," + usedHeightValue[1] + ", result=" + ret);
		return ret;
	}

	/**
	 * Reads the swing row whose l_id equals swingId and that swing's origin samples, then copies
	 * the samples from the start up to a chosen end index into the MotionData club-head and hand
	 * arrays. Returns null when either cursor is null, no samples exist, or a cursor has no rows;
	 * every return path closes both cursors.
	 */
	public MotionData loadClubMotion(long swingId) {
		MotionData motionData = null;

		// The same string argument is bound to l_id in the swings query and to swing_id in the
		// origins query.
		String where = "swing_id" + "=?";
		String[] params = new String[] { swingId + ""+""};
		List origins = new ArrayList();
		Cursor swingsCursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI,
				DataStructs.SwingsColumns.PROJECTION, "l_id=?", params,
				null);
		Cursor originsCursor = AppContext.getInstance().getContentResolver()
				.query(DataStructs.OriginsColumns.CONTENT_URI, DataStructs.OriginsColumns.PROJECTION, where,
						params, null);
		// The sample list comes from the first origins row of this swing; originsCursor is only
		// checked with moveToFirst.
		origins = queryOriginsBySwingId(swingId, null);
		if (swingsCursor != null && originsCursor != null && origins != null && origins.size() > 0) {

			int origins_size = origins.size();

			// Starting distance for the search after impact; only samples closer than this count
			// as a new best.
			double min_val = 100;
			int topIdx = 0;
			int min_idx = 0;

			// Impact defaults to the last sample until a sample with feature type 2 is found.
			int impactIdx = origins_size - 1;
			if (swingsCursor.moveToFirst()) {
				motionData = new MotionData();
				motionData.club_type_1 = swingsCursor.getInt(swingsCursor.getColumnIndex("club_type_1"));
				motionData.hand = swingsCursor.getInt(swingsCursor.getColumnIndex("hand"));

				if (originsCursor.moveToFirst()) {
					for (int i = 0; i < origins_size; ++i) {
						ZGOriginsBean zgOriginsBean = (ZGOriginsBean) origins.get(i);
						int featureType = zgOriginsBean.getFeature_type();

						// Feature type 1 marks the top index and 2 marks the impact index; when a
						// type repeats, the last occurrence wins.
						if (featureType == 1) {
							topIdx = i;
						} else if (featureType == 2) {
							impactIdx = i;
							// Default end when impact is seen: six samples before the last, used
							// if the search below finds no better point.
							min_idx = origins_size - 6;
						}

						double x = zgOriginsBean.getPos_x();
						double club_pos_x = zgOriginsBean.getClub_pos_x();
						double y = zgOriginsBean.getPos_y();
						double club_pos_y = zgOriginsBean.getClub_pos_y();

						// after impact, track the point where club head x is closest to the hand x
						if (i > impactIdx && impactIdx > 0 && y < club_pos_y && Math.abs(club_pos_x - x) < min_val) {
							Logger.logInfo(TAG, "i=" + i + " impact index=" + impactIdx + " posX=" + x + " clubPosX=" + club_pos_x + " minval=" + min_val);
							min_val = Math.abs(club_pos_x - x);
							Logger.logInfo(TAG, "minval=" + min_val + " min_idx=" + i);
							min_idx = i;
						}
					}

					// Example: with 5 samples and impact at index 2, the default min_idx is 5 - 6
					// = -1, so the length becomes 0 and the check below falls back to all 5
					// samples.
					int validDataLength = min_idx + 1;
					if (validDataLength == 0) {
						validDataLength = origins_size;
					}
					Logger.logInfo(TAG, "valid count=" + validDataLength + ",len=" + origins_size);

					// three floats (x, y, z) per sample
					motionData.clubHeadData = new float[validDataLength * 3];
					motionData.clubHeadDataLength = validDataLength * 3;
					motionData.handData = new float[validDataLength * 3];
					motionData.handDataLength = validDataLength * 3;

					if (originsCursor.moveToFirst()) {
						// Sample m fills slots 3m, 3m+1 and 3m+2 of both arrays, so sample 2 takes
						// indices 6 to 8.
						for (int m = 0; m < validDataLength; ++m) {
							ZGOriginsBean zgOriginsBean = (ZGOriginsBean) origins.get(m);

							motionData.clubHeadData[3 * m + 0] = (float) zgOriginsBean.getClub_pos_x();
							motionData.clubHeadData[3 * m + 1] = (float) zgOriginsBean.getClub_pos_y();
							motionData.clubHeadData[3 * m + 2] = (float) zgOriginsBean.getClub_pos_z();

							motionData.handData[3 * m + 0] = (float) zgOriginsBean.getPos_x();
							motionData.handData[3 * m + 1] = (float) zgOriginsBean.getPos_y();
							motionData.handData[3 * m + 2] = (float) zgOriginsBean.getPos_z();
						}

						// Data indices count origin samples, while the frame indices below come
						// partly from the swing row and partly from fixed values.
						motionData.dataEndSwingIndex = validDataLength - 1;
						motionData.dataImpactIndex = impactIdx;
						motionData.dataTopSwingIndex = topIdx;

						// The downswing start frame and the top frame come from the swing's
						// animation columns; the end and impact frames are constants.
						motionData.frameDownStartIndex = swingsCursor.getInt(swingsCursor.getColumnIndex("second_half_animation_start_frame"));
						motionData.frameEndIndex = 136;
						Logger.logInfo(TAG, "frameEndIndex= " + motionData.frameEndIndex);
						motionData.frameImpactIndex = 120;
						motionData.frameTopIndex = swingsCursor.getInt(swingsCursor.getColumnIndex("first_half_animation_end_frame"));
						// Example: 166 valid samples give 166 / 83.0 = 2.0.
						motionData.timeInterval = validDataLength / 83.0f;

						if (swingsCursor != null) {
							swingsCursor.close();
						}
						if (originsCursor != null) {
							originsCursor.close();
						}
						return motionData;

					} else {
						if (swingsCursor != null) {
							swingsCursor.close();
						}
						if (originsCursor != null) {
							originsCursor.close();
						}
						return null;
					}

				} else {
					if (swingsCursor != null) {
						swingsCursor.close();
					}
					if (originsCursor != null) {
						originsCursor.close();
					}
					return null;
				}
			} else {
				if (swingsCursor != null) {
					swingsCursor.close();
				}
				if (originsCursor != null) {
					originsCursor.close();
				}
				return null;
			}
		} else {
			if (swingsCursor != null) {
				swingsCursor.close();
			}
			if (originsCursor != null) {
				originsCursor.close();
			}
			return null;
		}

	}

	/**
	 * 输入用户ID，根据该用户的所有揮桿计算平均得分
	 * @param userId
	 * @return
	 */
	public int queryAllSwingAvgScore(String userId) {
		// Averages the score column over every swing row of the user and returns 0 when there are
		// none.
		int avgScore = 0;
		int sumScore = 0;
		String whereSql = "user_id = ? ";
		Cursor cursor = AppContext.getInstance().getContentResolver().query(DataStructs.SwingsColumns.CONTENT_URI, DataStructs.SwingsColumns.PROJECTION, whereSql,
				new String[] { userId }, null);
		if (cursor != null) {
			int count = cursor.getCount();
			while (cursor.moveToNext()) {
				// getInt truncates any fractional score, and the sum is an int, so very large
				// totals can wrap.
				sumScore += cursor.getInt(cursor.getColumnIndex("score"));
			}
			// Integer division drops the remainder: scores 80, 75 and 90 sum to 245, and 245 / 3
			// gives 81.
			avgScore = count > 0 ? sumScore / count : 0;

			return avgScore;
		}
		return avgScore;
	}

	/**
	 * The argument must not be null; matches() tests the whole string, not a substring.
	 */
	public boolean isValidEmail(String emailString) {
		String str = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		boolean match = emailString.matches(str);

		Logger.logInfo(TAG, "emailStr=" + emailString + " pattern=" + str + " match?" + match);

		return match;
	}

	/**
	 * 刪除未填入的用戶資料
	 */
	public int deleteUnfinishedUser() {
		// Candidates are all users whose role is not 0, so the role-0 user loaded in getInstance
		// is never selected here.
		String userWhere = "role != 0";
		List uncompleteUsers = queryUsers(userWhere, null, null);
		if (uncompleteUsers != null && uncompleteUsers.size() > 0) {
			Logger.logInfo(TAG, "delete uncomplete users size=" + uncompleteUsers.size());
			for (Iterator iterator = uncompleteUsers.iterator(); iterator.hasNext();) {
				ZGUsersBean zgUsersBean = (ZGUsersBean) iterator.next();
				String id = String.valueOf(zgUsersBean.get__id());
				Logger.logInfo(TAG, "delete uncomplete users id=" + id);

				// The user with _id 1 is always kept, whatever its role.
				if (id.equals("1"))
					continue;
				// A user with any non-empty goals text counts as complete and is kept.
				if (!TextUtils.isEmpty(zgUsersBean.getGoals())) {
					continue;
				}

				// delete user
				DatabaseManager.getInstance().deleteUsers("_id = ? ", new String[] { id });
				// After the user row, every clubs, action_feeds, session and swing row with that
				// user_id is removed as well.
				String where = "user_id=?";
				// delete club
				DatabaseManager.getInstance().deleteClubs(where, new String[] { id });
				// delete feed
				DatabaseManager.getInstance().deleteFeeds(where, new String[] { id });
				// delete session
				DatabaseManager.getInstance().deleteSession(where, new String[] { id });
				// delete swing
				String swing_where = "user_id =? ";
				DatabaseManager.getInstance().deleteSwings(swing_where, new String[] { id });

				// clear cache
				GlobalVar.getInstance().setCurrentUser(null);
				// Both GlobalVar user references are cleared after each deleted user, whichever
				// user they pointed at; the method always returns 0.
				GlobalVar.getInstance().setSelectedUser(null);
			}
		}
		return 0;
	}

	// 品牌型号相关数据
	public String queryMakeName(int make_id) {
		// Returns the Make_Name of the first club_information row for this Make_ID, or an empty
		// string when none matches.
		Cursor cursor = AppContext.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION, "Make_ID = ? ",
						new String[] { String.valueOf(make_id) }, null);
		String make_name = "";
		if (cursor.moveToFirst()) {
			make_name = cursor.getString(cursor.getColumnIndex("Make_Name"));
		}
		cursor.close();
		return make_name;
	}

	/**
	 * Returns the Model_Name for the first row matching both the make and the model ids, or an
	 * empty string.
	 */
	public String queryModelName(int make_id, int model_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Make_ID = ? and Model_ID = ? ",
						new String[] { String.valueOf(make_id), String.valueOf(model_id) }, null);
		String model_name = "";
		if (cursor.moveToFirst()) {
			model_name = cursor.getString(cursor.getColumnIndex("Model_Name"));
		}
		cursor.close();
		return model_name;
	}

	/**
	 * Looks up the icon_index of the catalogue row matching all four keys; returns an empty string
	 * when there is no such row.
	 */
	public String queryImageIndexByModel(int type_1, int type_2, int make_id, int model_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 = ? and Make_ID = ? and Model_ID = ? ",
						new String[] { String.valueOf(type_1), String.valueOf(type_2), String.valueOf(make_id), String.valueOf(model_id) },
						null);
		String image_index = "";
		if (cursor.moveToFirst()) {
			image_index = cursor.getString(cursor.getColumnIndex("icon_index"));
		}
		cursor.close();
		return image_index;
	}

	/**
	 * Same lookup with Make_ID fixed at 0 and no model filter, so the first such row for the type
	 * pair supplies the icon.
	 */
	public String queryDefaultImageIndexByType(int type_1, int type_2) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 = ? and Make_ID = ?  ",
						new String[] { String.valueOf(type_1), String.valueOf(type_2), String.valueOf(0) }, null);
		String image_index = "";
		if (cursor.moveToFirst()) {
			image_index = cursor.getString(cursor.getColumnIndex("icon_index"));
		}
		cursor.close();
		return image_index;
	}

	/**
	 * Length of the first matching catalogue row, or 0.0 when the four keys match nothing.
	 */
	public double queryLengthByModel(int type_1, int type_2, int make_id, int model_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 = ? and Make_ID = ? and Model_ID = ? ",
						new String[] { String.valueOf(type_1), String.valueOf(type_2), String.valueOf(make_id), String.valueOf(model_id) }, null);
		double length = 0.0;
		if (cursor.moveToFirst()) {
			length = cursor.getDouble(cursor.getColumnIndex("Length"));
		}
		cursor.close();
		return length;
	}

	/**
	 * Loft of the first matching catalogue row as an int, or 0 when nothing matches.
	 */
	public int queryLoftByModel(int type_1, int type_2, int make_id, int model_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 = ? and Make_ID = ? and Model_ID = ? ",
						new String[] { String.valueOf(type_1), String.valueOf(type_2), String.valueOf(make_id), String.valueOf(model_id) }, null);
		int loft = 0;
		if (cursor.moveToFirst()) {
			loft = cursor.getInt(cursor.getColumnIndex("Loft"));
		}
		cursor.close();
		return loft;
	}

	/**
	 * Builds a club bean from the catalogue: the ids come from the arguments, face angle from
	 * Loft, length from Length, and shafts are fixed at 1 and 0. Returns null when no row matches.
	 */
	public ZGClubsBean queryDefaultClubBeanByModel(int type_1, int type_2, int make_id, int model_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 = ? and Make_ID = ? and Model_ID = ? ",
						new String[] { String.valueOf(type_1), String.valueOf(type_2), String.valueOf(make_id), String.valueOf(model_id) }, null);
		ZGClubsBean clubsBean = null;
		if (cursor.moveToFirst()) {
			clubsBean = new ZGClubsBean();
			clubsBean.setType1(type_1);
			clubsBean.setType2(type_2);
			clubsBean.setMaker_id(make_id);
			clubsBean.setModel_id(model_id);
			clubsBean.setFace_angle(cursor.getInt(cursor.getColumnIndex("Loft")));
			clubsBean.setLength(cursor.getDouble(cursor.getColumnIndex("Length")));
			clubsBean.setShaft1(1);
			clubsBean.setShaft2(0);
		}
		cursor.close();
		return clubsBean;
	}

	/**
	 * True when at least one catalogue row exists for this type pair and make.
	 */
	public boolean typeHasMake(int type_1, int type_2, int make_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 = ? and Make_ID = ?  ",
						new String[] { String.valueOf(type_1), String.valueOf(type_2), String.valueOf(make_id) }, null);

		int count = cursor.getCount();
		cursor.close();
		boolean has = count > 0 ? true : false;
		return has;
	}

	/**
	 * One bean per catalogue row of this type pair and make, each with its own Model_ID, Loft and
	 * Length and the same fixed shaft values; an empty result gives an empty list.
	 */
	public List queryClubsByMake(int type_1, int type_2, int make_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 = ? and Make_ID = ?  ",
						new String[] { String.valueOf(type_1), String.valueOf(type_2), String.valueOf(make_id) }, null);

		List clubs = new ArrayList();
		if (cursor.moveToFirst()) {
			ZGClubsBean clubsBean = null;
			do {
				clubsBean = new ZGClubsBean();
				clubsBean.setType1(type_1);
				clubsBean.setType2(type_2);
				clubsBean.setMaker_id(make_id);
				clubsBean.setModel_id(cursor.getInt(cursor.getColumnIndex("Model_ID")));
				clubsBean.setFace_angle(cursor.getInt(cursor.getColumnIndex("Loft")));
				clubsBean.setLength(cursor.getDouble(cursor.getColumnIndex("Length")));
				clubsBean.setShaft1(1);
				clubsBean.setShaft2(0);

				clubs.add(clubsBean);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return clubs;
	}

	/**
	 * Like queryClubsByMake, but accepts every row whose Type_2 is not 0 and reads Type_2 from
	 * each row instead of the arguments.
	 */
	public List queryIronClubsByMake(int type_1, int make_id) {
		Cursor cursor = AppContext
				.getInstance()
				.getContentResolver()
				.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
						"Type_1 = ? and Type_2 != 0 and Make_ID = ?  ",
						new String[] { String.valueOf(type_1), String.valueOf(make_id) }, null);

		List clubs = new ArrayList();
		if (cursor.moveToFirst()) {
			ZGClubsBean clubsBean = null;
			do {
				clubsBean = new ZGClubsBean();
				clubsBean.setType1(type_1);
				clubsBean.setType2(cursor.getInt(cursor.getColumnIndex("Type_2")));
				clubsBean.setMaker_id(make_id);
				clubsBean.setModel_id(cursor.getInt(cursor.getColumnIndex("Model_ID")));
				clubsBean.setFace_angle(cursor.getInt(cursor.getColumnIndex("Loft")));
				clubsBean.setLength(cursor.getDouble(cursor.getColumnIndex("Length")));
				clubsBean.setShaft1(1);
				clubsBean.setShaft2(0);

				clubs.add(clubsBean);
			} while (cursor.moveToNext());
		}

		cursor.close();
		return clubs;
	}

	/**
	 * Builds the map once and caches it in makeMap; later calls return the same map, even if the
	 * catalogue changes afterwards.
	 */
	public Map<Integer, SortedMakeIds> queryMakeMap() {
		if (makeMap == null) {
			makeMap = new HashMap();
			
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			qb.setTables("club_information");
			qb.setDistinct(true);
			// Runs directly on the database from DatabaseHelper.openDb rather than through the
			// provider, and groups by Type_1 and Type_2 so each type pair yields one row.
			Cursor cursor = qb.query(DatabaseHelper.getInstance().openDb(), DataStructs.Club_informationColumns.PROJECTION,
					null, null, "Type_1 , Type_2", null, "Make_Name asc ");
			Logger.logInfo(TAG, "group by count="+cursor.getCount());
			if (cursor.moveToFirst()) {
				do {
					int type_1 = cursor.getInt(cursor.getColumnIndex("Type_1"));
					int type_2 = cursor.getInt(cursor.getColumnIndex("Type_2"));
					Cursor clubCursor = AppContext
							.getInstance()
							.getContentResolver()
							.query(DataStructs.Club_informationColumns.CONTENT_URI, DataStructs.Club_informationColumns.PROJECTION,
									"Type_1 = ? and Type_2 = ?  ",
									new String[] { String.valueOf(type_1), String.valueOf(type_2) }, null);

					SortedMakeIds sortMakes = new SortedMakeIds(type_1, type_2);
					// Key is type_1 * 100 + type_2, so type 3 with type_2 7 maps to 307; keys stay
					// distinct only while type_2 is between 0 and 99.
					makeMap.put(type_1 * 100 + type_2, sortMakes);
					
					clubCursor.close();
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return makeMap;
	}

}
