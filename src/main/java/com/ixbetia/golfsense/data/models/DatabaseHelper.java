/*
 * Owns the app's SQLite database and a small serialized account map stored beside it. The open
 * helper builds the schema by running SQL asset scripts, one returned line per statement. On a
 * version change it either adds the club tables or raises the upgrade flag in UserPrefs. Callers
 * reach the database through getInstance and then openDb, and that first writable open is what
 * triggers onCreate or onUpgrade. Separately, getMap and saveMap read and rewrite one whole
 * HashMap in a single file, and the token helpers do a read-modify-write on top of those two.
 */
package com.ixbetia.golfsense.data.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.prefs.UserPrefs;
import com.ixbetia.golfsense.util.AssetFileUtils;
import com.ixbetia.golfsense.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();

    /**
     * Passed to SQLiteOpenHelper as the file name; changing it makes the app open a new, empty
     * database and run onCreate again.
     */
    private static final String DATABASE_NAME = "golfsense.db";

    /**
     * The onUpgrade checks use the literals 30 and 31, which equal DATABASE_VERSION_2_0 and
     * DATABASE_VERSION_3_4_ADD_CLUB.
     */
    private static final int DATABASE_VERSION_1_2 = 10;
    private static final int DATABASE_VERSION_2_0 = 30;
    private static final int DATABASE_VERSION_3_4_ADD_CLUB = 31;

    /**
     * Handed to SQLiteOpenHelper, which compares it with the stored version; a device storing 30
     * gets onUpgrade(db, 30, 31) on its next open.
     */
    private static final int DATABASE_VERSION = DATABASE_VERSION_3_4_ADD_CLUB;

    /**
     * Created lazily by getInstance and guarded by that method's class lock.
     */
    private static DatabaseHelper singleton = null;
    /**
     * Both getMap and saveMap build the path from this name and the private "data" directory, so
     * they always address the same file.
     */
    private static final String mapFileName = "mapdata";

    /**
     * Only records the name and version; the database file is not opened or created until
     * getWritableDatabase runs, as in openDb.
     */
    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every element the reader returns is later passed to execSQL on its own, and execSQL runs
        // a single statement, so each element must hold one complete SQL statement.
        ArrayList<String> clubs_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "clubs.sql");
        ArrayList<String> origins__sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "origins.sql");
        ArrayList<String> swings_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "swings.sql");
        ArrayList<String> users_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "users.sql");
        ArrayList<String> action_feeds_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "action_feeds.sql");
        ArrayList<String> session_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "session.sql");
        ArrayList<String> club_information_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "club_information.sql");
        ArrayList<String> club_version_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "club_version.sql");
        // All scripts run in one transaction, in the order users, clubs, swings, origins, action
        // feeds, session, club information, club version. This differs from the order the files
        // are read above, and any script that refers to an earlier table relies on this execution
        // order.
        db.beginTransaction();
        try {
            for (String s : users_sqls) {
                db.execSQL(s);
            }
            for (String s : clubs_sqls) {
                db.execSQL(s);
            }
            for (String s : swings_sqls) {
                db.execSQL(s);
            }
            for (String s : origins__sqls) {
                db.execSQL(s);
            }
            for (String s : action_feeds_sqls) {
                db.execSQL(s);
            }

            for (String s : session_sqls) {
                Logger.logInfo(TAG, "sql = " + s + "$$$$$$$");
                db.execSQL(s);
            }

            for (String s : club_information_sqls) {
                Logger.logInfo(TAG, "CREATE_DEFAULT_CLUB_INFORMATION_TABLE_SQLS sql = " + s + "$$$$$$$");
                db.execSQL(s);
            }

            for (String s : club_version_sqls) {
                Logger.logInfo(TAG, " CREATE_CLUB_INFO_VERSION_SQLS sql = " + s + "$$$$$$$");
                db.execSQL(s);
            }

            // Reached only if every statement succeeded; without this call, endTransaction does
            // not commit the batch.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            // The failure is logged and swallowed, not rethrown, so onCreate returns normally even
            // though this batch was never marked successful.
            Logger.logInfo(TAG, "!!!!!!onCreate error!!!!!!");
            ex.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the transaction begun above is always closed.
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The message is only logged; what happens to existing tables depends entirely on the
        // branches below.
        Logger.logInfo(TAG, "Upgrading database from version "
                + oldVersion + " to " + newVersion + ","
                + "which will destroy all old data");

        // Trace: with DATABASE_VERSION at 31, a stored version of 30 gives newVersion 31 and
        // oldVersion 30, so only the two club scripts run. A stored version of 10 gives newVersion
        // 31 and oldVersion 10, so neither inner step runs any SQL.
        if(newVersion >= 31) {
            if(oldVersion == 30) {
                addDefaultClubDb(db);
            }
        } else {
            // older schemas are not migrated here; only the upgrade flag is set
            UserPrefs.setUpgrading(AppContext.getInstance(), true);
        }
    }

    /**
     * Replays the last two scripts that onCreate runs, so a database moved up from version 30 gets
     * the same club information and club version statements as a fresh install. They run in their
     * own transaction, and an error is logged rather than rethrown, so onUpgrade still returns
     * normally.
     */
    private void addDefaultClubDb(SQLiteDatabase db) {
        ArrayList<String> club_information_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "club_information.sql");
        ArrayList<String> club_version_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "club_version.sql");
        db.beginTransaction();
        try {
            for (String s : club_information_sqls) {
                Logger.logInfo(TAG, "upgrade CREATE_DEFAULT_CLUB_INFORMATION_TABLE_SQLS sql = " + s + "$$$$$$$");
                db.execSQL(s);
            }

            for (String s : club_version_sqls) {
                Logger.logInfo(TAG, "upgrade CREATE_CLUB_INFO_VERSION_SQLS sql = " + s + "$$$$$$$");
                db.execSQL(s);
            }

            // Commit point, reached only when both scripts ran without throwing.
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Logger.logInfo(TAG, "!!!!!!onUpgrade error!!!!!!");
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Moves rows from selfcomment into a new comments table whose curve columns are spelled
     * bezierStartX and so on, instead of bazier_start_x, and then drops the old table.
     */
    private void upgradeComments(SQLiteDatabase db) {

        //selfcomment
        db.execSQL("ALTER TABLE selfcomment ADD COLUMN  carry REAL DEFAULT 0");
        db.execSQL("ALTER TABLE selfcomment ADD COLUMN direction INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE selfcomment ADD COLUMN is_syn INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE selfcomment ADD COLUMN is_favorite INTEGER DEFAULT 0");

        db.execSQL("CREATE TABLE comments (" + "\t_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL    , "
                + "\tswing_id TEXT DEFAULT ''  ," + "\t carry REAL DEFAULT 0,"
                + "\t direction INTEGER DEFAULT 0," + "\t comment TEXT DEFAULT '',"
                + "\t is_syn INTEGER DEFAULT 0," + "\t bezierStartX REAL DEFAULT 0,"
                + "\t bezierStartY REAL DEFAULT 0," + "\t bezierEndX REAL DEFAULT 0,"
                + "\t bezierEndY REAL DEFAULT 0," + "\t bezierControllerX REAL DEFAULT 0,"
                + "\t bezierControllerY REAL DEFAULT 0," + "\t is_favorite INTEGER DEFAULT 0);");

        // The four columns added above must exist first, because this SELECT reads carry,
        // direction, is_syn and is_favorite from selfcomment and would fail on a table lacking any
        // of them. Rows that predate them copy the defaults of 0.
        String copy_sql = "INSERT INTO comments (_id , swing_id , carry ,  direction , comment , is_syn , " +
                "bezierStartX , bezierStartY , bezierEndX , bezierEndY , bezierControllerX , bezierControllerY , is_favorite ) " +
                "SELECT   _id , swing_id , carry , direction , comment , is_syn , " +
                " bazier_start_x , bazier_start_y , bazier_end_x , bazier_end_y , bazier_controller_x , bazier_controller_y , is_favorite  FROM selfcomment";
        // _id is copied explicitly, so every comment keeps its row id in the new table.
        db.execSQL(copy_sql);
        // Must follow the copy; dropping first would lose every comment row.
        db.execSQL("DROP TABLE selfcomment");
    }

    private void upgradeVersion(SQLiteDatabase db) {
        // Only the table name changes; rows and columns carry over as they are.
        db.execSQL("ALTER TABLE versionrecord RENAME TO versions");
    }

    /**
     * Moves swing data to new table names by the same add-columns, create, copy, drop pattern, in
     * the order dataindex to swings, golfmeta to metas, originaldata to origins. It then runs four
     * asset scripts. No transaction is opened here, so grouping these statements is left to
     * whatever transaction is already active on db.
     */
    private void upgradeSwing(SQLiteDatabase db) {
        // dataindex
        db.execSQL("ALTER TABLE dataindex ADD COLUMN package_name TEXT DEFAULT 'default'");
        db.execSQL("ALTER TABLE dataindex ADD COLUMN club_type  TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE dataindex ADD COLUMN club_length_2 INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE dataindex ADD COLUMN club_posture\t REAL DEFAULT 1");
        db.execSQL("ALTER TABLE dataindex ADD COLUMN club_position REAL DEFAULT 1");
        db.execSQL("ALTER TABLE dataindex ADD COLUMN generate_date_str TEXT DEFAULT ''");
        // These additions let the copy below select package_name, club_type, club_length_2 and
        // generate_date_str from old rows, each of which receives the column default.
        db.execSQL("ALTER TABLE dataindex ADD COLUMN is_save INTEGER DEFAULT 1");

        db.execSQL("CREATE TABLE swings (" + "\t _id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL    , "
                + "\t id TEXT DEFAULT ''  , " + "\t user_id TEXT DEFAULT '', "
                + "\t generate_date REAL DEFAULT 0, " + "\t swing_type INTEGER DEFAULT 0, "
                + "\t package_name TEXT DEFAULT 'default', " + "\t club_type  TEXT DEFAULT '', "
                + "\t club_type_1 INTEGER DEFAULT 0,  " + "\t club_type_2 INTEGER DEFAULT 0, "
                + "\t club_shaft_1 INTEGER DEFAULT 0, " + "\t club_shaft_2 INTEGER DEFAULT 0, "
                + "\t club_length_1 REAL DEFAULT 114.3 , " + "\t club_length_2 INTEGER DEFAULT 0, "
                + "\t club_posture\t REAL DEFAULT 1,  " + "\t club_position REAL DEFAULT 1,  "
                + "\t hand INTEGER DEFAULT 0, " + "\t club_type_marco INTEGER DEFAULT 0, "
                + "\t generate_date_str TEXT DEFAULT '', " + "\t geo_lon REAL DEFAULT 400,  "
                + "\t geo_lat REAL DEFAULT 400,  " + "\t " + "\t year INTEGER DEFAULT 0, "
                + "\t month INTEGER DEFAULT 0, " + "\t day INTEGER DEFAULT 0, "
                + "\t face_angle INTEGER DEFAULT 0, " + "\t server_id TEXT DEFAULT '', "
                + "\t is_syn INTEGER DEFAULT 0, " + "\t " + "\t isHipOpen INTEGER DEFAULT 0, "
                + "\t is_favorite INTEGER DEFAULT 0," + "\t is_save INTEGER DEFAULT 1);");

        // Columns are matched by position, not by name, so is_hip_open in dataindex lands in
        // isHipOpen. club_position and is_save appear in neither list, so every copied swing takes
        // their defaults of 1.
        String copy_sql = "INSERT INTO swings (_id, id, user_id, generate_date, swing_type, package_name, club_type," +
                " club_type_1, club_type_2, club_shaft_1, club_shaft_2, club_length_1, club_length_2, club_posture, " +
                "hand, club_type_marco, generate_date_str, geo_lon, geo_lat, year, month, day, face_angle, server_id," +
                " is_syn, isHipOpen, is_favorite) " +
                "SELECT  _id , id, user_id, generate_date, swing_type, package_name, club_type, club_type_1, club_type_2, club_shaft_1, club_shaft_2, club_length_1, club_length_2, club_posture, hand, club_type_marco, generate_date_str, geo_lon, geo_lat, year, month, day, face_angle, server_id, is_syn, is_hip_open, is_favorite  FROM dataindex";
        db.execSQL(copy_sql);
        // Dropped only after the copy ran, so no swing rows are lost.
        db.execSQL("DROP TABLE dataindex");


        // golfmeta
        db.execSQL("ALTER TABLE golfmeta ADD COLUMN endswing_time REAL DEFAULT 0 ");
        // Added before the copy because the SELECT into metas reads endswing_time, max_hand_speed
        // and max_impact_speed from golfmeta.
        db.execSQL("ALTER TABLE golfmeta ADD COLUMN max_hand_speed REAL DEFAULT 0 ");
        db.execSQL("ALTER TABLE golfmeta ADD COLUMN max_impact_speed REAL DEFAULT 0");
        db.execSQL("CREATE TABLE metas (" + "\t _id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL    , "
                + "\t swing_id TEXT DEFAULT ''  , " + "\t upswing_club_posture\t REAL DEFAULT 0 ,"
                + "\t up_down_swing_GOF REAL DEFAULT 0 ," + "\t twist_rotation_rate REAL DEFAULT 0 ,"
                + "\t impact_speed REAL DEFAULT 0 ," + "\t club_face_gesture_GOF REAL DEFAULT 0 ,"
                + "\t endswing_club_posture REAL DEFAULT 0 ," + "\t upswing_A_time REAL DEFAULT 0 ,"
                + "\t upswing_B_time REAL DEFAULT 0 ," + "\t top_holding_time REAL DEFAULT 0 ,"
                + "\t twist_time REAL DEFAULT 0 ," + "\t downswing_impact_time REAL DEFAULT 0 ,"
                + "\t endswing_time REAL DEFAULT 0 ,"
                + "\t first_half_animation_start_frame INTEGER DEFAULT 0,  "
                + "\t first_half_animation_end_frame INTEGER DEFAULT 0,  "
                + "\t first_half_animation_sample_point_number INTEGER DEFAULT 0,  "
                + "\t second_half_animation_start_frame INTEGER DEFAULT 0,  "
                + "\t second_half_animation_end_frame INTEGER DEFAULT 0,  "
                + "\t second_half_animation_sample_point_number INTEGER DEFAULT 0,  "
                + "\t swing_trace_direction INTEGER DEFAULT 0,  "
                + "\t back_swing_radius_narrow INTEGER DEFAULT 0,  "
                + "\t down_swing_radius_wide INTEGER DEFAULT 0,  "
                + "\t back_swing_tempo_slow REAL DEFAULT 0 ," + "\t transition_tempo_fast INTEGER DEFAULT 0,  "
                + "\t hip_rotation_over_before_transition REAL DEFAULT 0 ,"
                + "\t hip_rotation_too_late_after_transition REAL DEFAULT 0 ," + "\t hand_speed REAL DEFAULT 0 , "
                + "\t max_hand_speed REAL DEFAULT 0 , " + "\t max_impact_speed REAL DEFAULT 0);");

        // The positional mapping renames several columns, for example updown_swing_gof to
        // up_down_swing_GOF and upswing_a_time to upswing_A_time. Both lists must keep the same
        // count and order, or values land in the wrong columns.
        String copy_sql2 = "INSERT INTO metas (_id , swing_id , upswing_club_posture , up_down_swing_GOF , " +
                "twist_rotation_rate , impact_speed , club_face_gesture_GOF , endswing_club_posture , upswing_A_time , " +
                "upswing_B_time , top_holding_time , twist_time , downswing_impact_time , endswing_time , " +
                "first_half_animation_start_frame , first_half_animation_end_frame , " +
                "first_half_animation_sample_point_number , second_half_animation_start_frame , " +
                "second_half_animation_end_frame , second_half_animation_sample_point_number , " +
                "swing_trace_direction , back_swing_radius_narrow , down_swing_radius_wide , back_swing_tempo_slow , " +
                "transition_tempo_fast , hip_rotation_over_before_transition , " +
                "hip_rotation_too_late_after_transition , hand_speed , max_hand_speed , max_impact_speed) " +
                "SELECT _id , swing_id , upswing_club_posture , updown_swing_gof , twist_rotation_rate , " +
                "impact_speed , club_face_gesture_gof , endswing_club_posture , upswing_a_time , upswing_b_time , " +
                "top_holding_time , twist_time , downswing_impact_time , endswing_time , first_half_animation_start_frame , " +
                "first_half_animation_end_frame , first_half_animation_sample_point_number , " +
                "second_half_animation_start_frame , second_half_animation_end_frame , " +
                "second_half_animation_sample_point_number , swing_trace_direction , back_swing_radius_narrow , " +
                "down_swing_radius_wide , back_swing_tempo_slow , transition_tempo_fast , " +
                "hip_rotation_over_before_transition , hip_rotation_too_late_after_transition , hand_speed , " +
                "max_hand_speed , max_impact_speed  FROM golfmeta";
        db.execSQL(copy_sql2);
        db.execSQL("DROP TABLE golfmeta");

        db.execSQL("CREATE TABLE origins (" + "\t _id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL    , "
                + "\t swing_id TEXT DEFAULT '', " + "\t velocity_x  REAL DEFAULT 0 ,"
                + "\t velocity_y  REAL DEFAULT 0 ," + "\t velocity_z  REAL DEFAULT 0 ,"
                + "\t acc_x  REAL DEFAULT 0 ," + "\t acc_y  REAL DEFAULT 0 ," + "\t acc_z  REAL DEFAULT 0 ,"
                + "\t yaw \t  REAL DEFAULT 0 ," + "\t pitch  REAL DEFAULT 0 ," + "\t roll   REAL DEFAULT 0 ,"
                + "\t pos_x  REAL DEFAULT 0 ," + "\t pos_y  REAL DEFAULT 0 ," + "\t pos_z  REAL DEFAULT 0 ,"
                + "\t matrix_aa  REAL DEFAULT 0 ," + "\t matrix_ab  REAL DEFAULT 0 ,"
                + "\t matrix_ac  REAL DEFAULT 0 ," + "\t matrix_ba  REAL DEFAULT 0 ,"
                + "\t matrix_bb  REAL DEFAULT 0 ," + "\t matrix_bc  REAL DEFAULT 0 ,"
                + "\t matrix_ca  REAL DEFAULT 0 ," + "\t matrix_cb  REAL DEFAULT 0 ,"
                + "\t matrix_cc  REAL DEFAULT 0 ," + "\t club_pos_x  REAL DEFAULT 0 ,"
                + "\t club_pos_y  REAL DEFAULT 0 ," + "\t club_pos_z  REAL DEFAULT 0 ,"
                + "\t club_velocity_x  REAL DEFAULT 0 ," + "\t club_velocity_y  REAL DEFAULT 0 ,"
                + "\t club_velocity_z  REAL DEFAULT 0 ," + "\t motion_counter INTEGER DEFAULT 0 ,"
                + "\t feature_type INTEGER DEFAULT 0 ," + "\t gyro_x  REAL DEFAULT 0 ,"
                + "\t gyro_y  REAL DEFAULT 0 ," + "\t gyro_z  REAL DEFAULT 0 ,"
                + "\t phone_gyro_x REAL DEFAULT 0 ," + "\t phone_gyro_y REAL DEFAULT 0 ,"
                + "\t phone_gyro_z REAL DEFAULT 0 ," + "\t phone_rotation_x REAL DEFAULT 0 ,"
                + "\t phone_rotation_y REAL DEFAULT 0 ," + "\t phone_rotation_z REAL DEFAULT 0 ,"
                + "\t phone_acc_x REAL DEFAULT 0 ," + "\t phone_acc_y  REAL DEFAULT 0 ,"
                + "\t phone_acc_z  REAL DEFAULT 0 ," + "\t phone_vel_x  REAL DEFAULT 0 ,"
                + "\t phone_vel_y  REAL DEFAULT 0 ," + "\t phone_vel_z  REAL DEFAULT 0 );");
        // face_type from originaldata is copied into feature_type, because both are the 31st entry
        // in their lists; any column inserted into one list must be mirrored in the other.
        String copy_sql3 = "INSERT INTO origins (_id , swing_id , velocity_x , velocity_y , velocity_z , acc_x , " +
                "acc_y , acc_z , yaw , pitch , roll , pos_x , pos_y , pos_z , matrix_aa , matrix_ab , matrix_ac , " +
                "matrix_ba , matrix_bb , matrix_bc , matrix_ca , matrix_cb , matrix_cc , club_pos_x , club_pos_y , " +
                "club_pos_z , club_velocity_x , club_velocity_y , club_velocity_z , motion_counter , feature_type , " +
                "gyro_x , gyro_y , gyro_z , phone_gyro_x , phone_gyro_y , phone_gyro_z , phone_rotation_x , " +
                "phone_rotation_y , phone_rotation_z , phone_acc_x , phone_acc_y , phone_acc_z , " +
                "phone_vel_x , phone_vel_y , phone_vel_z) " +
                "SELECT _id , swing_id , velocity_x , velocity_y , velocity_z , acc_x , acc_y , acc_z , " +
                "yaw , pitch , roll , pos_x , pos_y , pos_z , matrix_aa , matrix_ab , matrix_ac , " +
                "matrix_ba , matrix_bb , matrix_bc , matrix_ca , matrix_cb , matrix_cc , club_pos_x , " +
                "club_pos_y , club_pos_z , club_velocity_x , club_velocity_y , club_velocity_z , " +
                "motion_counter , face_type , gyro_x , gyro_y , gyro_z , phone_gyro_x , phone_gyro_y , " +
                "phone_gyro_z , phone_rotation_x , phone_rotation_y , phone_rotation_z , phone_acc_x , " +
                "phone_acc_y , phone_acc_z , phone_vel_x , phone_vel_y , phone_vel_z FROM originaldata";
        db.execSQL(copy_sql3);
        // Same copy-then-drop order as above; originaldata is removed only once its rows are in
        // origins.
        db.execSQL("DROP TABLE originaldata");

        //putting
        ArrayList<String> putting_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "metas_putting.sql");
        // Runs after the metas table exists, each returned line as one statement, like the scripts
        // in onCreate.
        for (String s : putting_sqls) {
            db.execSQL(s);
        }

        //lefthand
        ArrayList<String> swings_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "swings_lefthand.sql");
        ArrayList<String> metas_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "metas_lefthand.sql");
        ArrayList<String> origins_sqls = AssetFileUtils.readAssetLines(AppContext.getInstance(), "origins_lefthand.sql");

        // Logs the three line counts before any of them run; an empty list simply skips its loop.
        Logger.logInfo(TAG, "LEFTHAND_SWINGS_TABLE_SQLS size=" + swings_sqls.size() + "; LEFTHAND_METAS_TABLE_SQLS size=" + metas_sqls.size()+ "; LEFTHAND_ORIGINS_TABLE_SQLS size=" + origins_sqls.size());
        // The scripts run in the order swings, metas, origins; a statement that refers to rows
        // written by an earlier script relies on this order.
        for (String s : swings_sqls) {
            Logger.logInfo(TAG, "LEFTHAND_SWINGS_TABLE_SQLS s="+s);
            db.execSQL(s);
        }

        for (String s : metas_sqls) {
            Logger.logInfo(TAG, "LEFTHAND_METAS_TABLE_SQLS s="+s);
            db.execSQL(s);
        }

        for (String s : origins_sqls) {
            db.execSQL(s);
        }
    }

    /**
     * The rename must come first, since every following ALTER targets clubs. Existing rows then
     * read 0 for length2, pos and on_use, and 1 for grip_position and grip_posture.
     */
    private void upgradeClub(SQLiteDatabase db) {
        // userbag
        db.execSQL("ALTER TABLE userbag RENAME TO clubs");
        db.execSQL("ALTER TABLE clubs ADD COLUMN length2 INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE clubs ADD COLUMN pos INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE clubs ADD COLUMN on_use INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE clubs ADD COLUMN grip_position REAL DEFAULT 1");
        db.execSQL("ALTER TABLE clubs ADD COLUMN grip_posture REAL DEFAULT 1");
    }

    /**
     * Same rename-then-add order as upgradeClub; afterwards existing user rows carry '' for nname
     * and authtoken and 0 for each added flag and time column.
     */
    private void upgradeUser(SQLiteDatabase db) {
        // userinfo
        db.execSQL("ALTER TABLE userinfo RENAME TO users");
        db.execSQL("ALTER TABLE users ADD COLUMN nname TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE users ADD COLUMN authtoken TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE users ADD COLUMN impactdetect INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN videorecord INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN is_autosave INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN is_autocomment INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN create_time REAL DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN update_time REAL DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN sound_direct_promot INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN sound_note_promot INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN tips_promot INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN height2 INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN is_phone_timer INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE users ADD COLUMN power_save INTEGER DEFAULT 0");
    }

    /**
     * The method locks on the class, so two threads making the first call at the same moment
     * cannot each build a helper. Later calls return the same object.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (singleton == null) {
            singleton = new DatabaseHelper(AppContext.getInstance());
        }

        return singleton;
    }

    /**
     * The first call opens the database and, if needed, runs onCreate or onUpgrade. Later calls
     * return the connection SQLiteOpenHelper keeps open, and the call throws SQLiteException if
     * the database cannot be opened for writing.
     */
    public SQLiteDatabase openDb() {
        Logger.logInfo(TAG, "open writable db");
        return this.getWritableDatabase();
    }

    /**
     * Returns null when the file does not exist, and also when opening, reading or casting it
     * throws; only the exception message is logged. The map is raw, so callers cast the values
     * themselves.
     */
    public static HashMap getMap() {
		HashMap obj = null;
		try {
			AppContext.getInstance();
			// getDir creates the directory when absent and returns a private one; saveMap builds
			// the same directory and name pair.
			File dir = AppContext.getInstance().getDir("data", Context.MODE_PRIVATE);
			File file = new File(dir, mapFileName);

			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream o = new ObjectInputStream(fis);
				// If the file holds anything other than a HashMap, the cast throws
				// ClassCastException, which is caught below, and null is returned.
				obj = (HashMap) o.readObject();
				o.close();
				Logger.logInfo(TAG, "Serialize Map Success");
			}
		} catch (Exception e) {
			Logger.logInfo(TAG, e.getMessage());
		}
		return obj;
	}

    /**
     * Reads and deserializes the whole file on every call. It returns null both when there is no
     * map and when the account key is absent, and the String cast assumes every stored value is a
     * string.
     */
    public static String getAuthToken(String account) {
		HashMap obj = getMap();
		if (obj != null) {
			return (String) obj.get(account);
		}
		return null;
	}

    /**
     * Loads the map, removes the key and rewrites the whole file. With no map nothing is written,
     * while removing an absent account still rewrites the file with unchanged content.
     */
    public static void deleteAuthToken(String account) {
		HashMap obj = getMap();
		if (obj == null) {
			return;
		}
		obj.remove(account);
		saveMap(obj);
	}

    /**
     * Replaces the file with the full map each time, since FileOutputStream truncates the old
     * content. Any failure is only logged, so the caller cannot tell whether the write happened.
     */
    public static void saveMap(HashMap map) {
		try {
			AppContext.getInstance();
			File dir = AppContext.getInstance().getDir("data", Context.MODE_PRIVATE);
			File file = new File(dir, mapFileName);

			FileOutputStream f = new FileOutputStream(file);
			ObjectOutputStream s = new ObjectOutputStream(f);
			s.writeObject(map);
			s.flush();
			s.close();
			// Logged only once writeObject, flush and close all completed without throwing.
			Logger.logInfo(TAG, "Serialize Map Success");
		} catch (Exception e) {
			Logger.logInfo(TAG, e.getMessage());
		}
	}

}
