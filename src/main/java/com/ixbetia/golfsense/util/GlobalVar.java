/*
 * Process-wide singleton holding the current, selected and compared users, the active club, swing
 * ids, session times and display settings. Its constructor reads the app's private
 * SharedPreferences once: it restores the current user by stored id from the database, picks that
 * user's first club or one built from user 1's first club, and loads the setting values. Several
 * getters prefer the current user's database row over the preference value whenever a user is set.
 * The setters for the current user and hip rotation, and markFirstRecordDone, write back to
 * preferences with commit.
 */
package com.ixbetia.golfsense.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.data.logic.DatabaseManager;
import com.ixbetia.golfsense.data.models.ZGClubsBean;
import com.ixbetia.golfsense.data.models.ZGUsersBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**********************************************************************
 * 概    述：全局变量类，程序全局访问参数，都可以放在这里
 **********************************************************************/
public class GlobalVar {
	private static GlobalVar instance;
	private static final String TAG = GlobalVar.class.getSimpleName();
	/**
	 * A static set shared by every caller, usable before getInstance runs, and never persisted.
	 */
	public static Set<Integer> selectedIds = new HashSet<Integer>();
	/*全局交换map，缓存使用*/
	private ConcurrentHashMap cache = new ConcurrentHashMap();
	// 连续重试次数：默认为3次
	public Integer swingCount = 3;

	// 当前用户
	 private ZGUsersBean currentUser;
    // 当前用户所选取的用户
    private ZGUsersBean selectedUser;
    // 当前俱乐部
    private ZGClubsBean currentClub;
	
	// 单位：true为公制，false为英制
	private Boolean metric = false;
	// 自动保存：true为开启，false为关闭
	public boolean autoSave = true;
	// 挥杆建议专家建议：true为开启，false为关闭
	public boolean tipsPro = true;
	// 语音提醒：true为开启，false为关闭
	public boolean voicePro = true;
	// 自动检测触球：true为开启，false为关闭
	public boolean impactDetect = true;
	// 省电模式：数值表示展示的框数量
	public int powerSave = 3;
	// 目标预设
	public int goalPresetSave = 4;
	// 目标自定义值
	private String customGoalValue ;
	// 显示回旋
	public boolean hipRotation = true;
	// 显示后仰角度
	public boolean backPosition = true;
	// 显示平面比较
	public boolean planeComparison = true;
	// 显示释放
	public boolean wristRelease = true;
	
	// 动作数据ID
	public long currentSwingId = -1;
	/**
	 * Like currentSwingId, this starts at -1 until a setter stores an id.
	 */
	public long historySwingId = -1;
	public long compareSwingId = -1;
	
	/**
	 * In-memory flag only; it resets to false on each process start.
	 */
	public boolean recordingActive = false;

	public boolean swinging = false;
	// 记录开始时间和结束时间
	private long sessionStart = -1;
	/**
	 * Both session times start at -1 and live only in memory.
	 */
	private long sessionEnd = -1;
	
	public ZGUsersBean compareUser ;
	
	/**
	 * A raw list handed between callers through getList and setList, with no type or ownership
	 * checks.
	 */
	public List list;
	
	/**
	 * Preferences and the database are read here, so the first getInstance call needs AppContext
	 * and DatabaseManager ready and does that database work on the calling thread.
	 */
	private GlobalVar() {
		loadPreferences();
	}
	
	/**
	 * The lock only covers returning the reference; the map itself handles concurrent access.
	 */
	public synchronized ConcurrentHashMap getCache() {
		return this.cache;
	}
	
	
	public long getSessionStart() {
		return sessionStart;
	}

	public long getSessionEnd() {
		return sessionEnd;
	}

	public void setSessionStart(long sessionStart) {
		this.sessionStart = sessionStart;
	}

	public void setSessionEnd(long sessionEnd) {
		this.sessionEnd = sessionEnd;
	}

	public long getCurrentSwingId() {
		Logger.logInfo(TAG, "获取当前swing_id"+" : " + currentSwingId);
		return currentSwingId;
	}
	
	public void setCurrentSwingId(long currentSwingId) {
		this.currentSwingId = currentSwingId;
		Logger.logInfo(TAG, "设置当前swing_id"+" : " + currentSwingId);
	}
	
	public long getHistorySwingId() {
		return historySwingId;
	}

	public void setHistorySwingId(long historySwingId) {
		this.historySwingId = historySwingId;
		Logger.logInfo(TAG, "设置历史swing_id"+" : " + historySwingId);
	}
	
	public long getCompareSwingId() {
		return compareSwingId;
	}

	public void setCompareSwingId(long compareSwingId) {
		this.compareSwingId = compareSwingId;
		Logger.logInfo(TAG, "设置对比swing_id"+" : " + compareSwingId);
	}

	/**
	 * Created on first use and kept for the process; there is no reset.
	 */
	public static GlobalVar getInstance() {
		if (instance == null) {
			instance = new GlobalVar();
		}
		return instance;
	}
	
	private void loadPreferences() {
		// Every preference read and write in this class uses this same private file.
		SharedPreferences settings = AppContext.getInstance().getSharedPreferences("com.zepplab.golfsense", Context.MODE_PRIVATE);
		
		// 继续加载当前用户
		int userId = settings.getInt("cur_user_id", -1);
		
		// Only ids above 0 are looked up, so the stored default -1 leaves no current user.
		if (userId > 0) {
	        StringBuilder builder = new StringBuilder();
	        // Builds the selection "_id =? " with the stored id bound as its single argument.
	        builder.append("_id").append(" =? ");
	        List selected = DatabaseManager.getInstance().queryUsers(builder.toString(),
	                new String[]{Integer.toString(userId)}, null);
	        if(selected.size() > 0){
	            currentUser = (ZGUsersBean) selected.get(0);
	        }
	        else{
	            currentUser = null;
	        }		
		}
		else{
			currentUser = null;
		}
		
        if (currentUser != null){
        	// The selected user starts out as the current user.
        	selectedUser = currentUser;
        	
            // Clubs are ordered by type1 and then type2, so the club that sorts first becomes
            // current.
            List clubs = DatabaseManager.getInstance().queryClubs("user_id =? ", new String[]{Integer.toString(currentUser.get__id())}, "type1 ASC , type2 ASC " );
            Logger.logInfo("ZGGlobVar", "initGlobVar: current club number =  " + clubs.size());
            
            // With no club for this user, a club bean is built from the first club of user id 1
            // and given the current user's id; it is not saved here.
            if(clubs != null && clubs.size() > 0){
            	currentClub = (ZGClubsBean)clubs.get(0);
            }
            else{
            	// 俱乐部容错处理
                List clublist = DatabaseManager.getInstance().queryClubs("user_id =? ", new String[]{"1"},null);
                ZGClubsBean club = new ZGClubsBean((ZGClubsBean)clublist.get(0));
                club.setUser_id(currentUser.get__id());
                currentClub = club;    
            }
        }
        else{
        	currentClub = null;
        }
    
		// Each setting falls back to its default when its key was never written, so goalPresetSave
		// becomes -1 in that case.
		metric = settings.getBoolean("cur_is_metric", false);
		autoSave = settings.getBoolean("auto_save", true);
		tipsPro = settings.getBoolean("tips_pro", true);
		voicePro = settings.getBoolean("voice_pro", true);
		impactDetect = settings.getBoolean("impact_detect", false);
		powerSave = settings.getInt("power_save", 3);
		goalPresetSave = settings.getInt("golasPreset_save", -1);
		hipRotation = settings.getBoolean("hip_rotation", false);
		backPosition = settings.getBoolean("back_position", true);
		planeComparison = settings.getBoolean("plane_comparison", true);
		wristRelease = settings.getBoolean("wrist_release", true);
		customGoalValue = settings.getString("goals_custom_value", "");
	}	
	
   /**
    * With no current user, the preference value read at startup applies; any unit other than 1
    * gives false.
    */
   public Boolean getMetric() {
		// The settings screens store the unit on the user row (1 = metric).
		return currentUser != null ? currentUser.getUnit() == 1 : metric;
	}
   
   public ZGUsersBean getCurrentUser() {
		return currentUser;
	}

	/**
	 * Stores the id so the next process start restores this user, while null stores -1, which
	 * loadPreferences treats as no user. selectedUser and currentClub are left unchanged.
	 */
	public void setCurrentUser(ZGUsersBean currentUser) {
		this.currentUser = currentUser;
		SharedPreferences settings = AppContext.getInstance().getSharedPreferences("com.zepplab.golfsense", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
     if(currentUser!=null){
    	 Logger.logInfo(TAG, "current user != null");
     		editor.putInt("cur_user_id", currentUser.get__id());
     }
     else{
    	 Logger.logInfo(TAG, "current user is null");
     	 editor.putInt("cur_user_id", -1);	
     }
     // commit writes to storage before returning, so the id is on disk when this method ends.
     editor.commit();
	}

    /**
     * Once filled, selectedUser keeps that user even if setCurrentUser later changes the current
     * user, until setSelectedUser replaces it.
     */
    public ZGUsersBean getSelectedUser() {
    	
    	// 未选择用户时默认使用当前用户
    	if (selectedUser == null) {
    		if (currentUser != null)
    			selectedUser = currentUser;
    	}

		return selectedUser;
	}


	public void setSelectedUser(ZGUsersBean selectedUser) {
		this.selectedUser = selectedUser;
	}
	
    public ZGClubsBean getCurrentClub() {
        return currentClub;
    }

    public void setCurrentClub(ZGClubsBean currentClub) {
        // Held in memory only; the next process start picks the club again from the database.
        this.currentClub = currentClub;
    }

	
	/**
	 * 自动保存为true，关闭为false
	 * @return
	 */
	public boolean isAutoSave() {
		// Reads the user's is_autosave value, where 1 means on; the autoSave field is used only
		// when no current user is set.
		return currentUser != null ? currentUser.getIs_autosave() == 1 : autoSave;
	}
	/**
	 * 专家建议为true，关闭为false
	 * @return
	 */
	public boolean isTipsPro() {
		// Same rule as isAutoSave: the user's tips_promot value decides, and 1 means on.
		return currentUser != null ? currentUser.getTips_promot() == 1 : tipsPro;
	}
	/**
	 * 自动检测触球为true，关闭为false
	 * @return
	 */
	public boolean isImpactDetect() {
		// Same rule again: a current user's impact_detect value of 1 means on, otherwise the
		// startup preference applies.
		return currentUser != null ? currentUser.getImpact_detect() == 1 : impactDetect;
	}

	/**
	 * 显示髋关节旋转度
	 * @return
	 */
	public boolean isHipRotation() {
		// Unlike the three getters above, this always returns the preference-backed field, whoever
		// the user is.
		return hipRotation;
	}

	/**
	 * 设置回旋标志
	 */
	public void setHipRotation(boolean hipRotation) {
		this.hipRotation = hipRotation;
		SharedPreferences settings = AppContext.getInstance().getSharedPreferences("com.zepplab.golfsense", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Persisted at once, so the choice survives a restart through loadPreferences.
		editor.putBoolean("hip_rotation", hipRotation);
		editor.commit();
	}

	/**
	 * 手动录制标志
	 */
	public boolean isRecordingActive() {
		return recordingActive;
	}
	public void setRecordingActive(boolean recordingActive) {
		this.recordingActive = recordingActive;
	}

	/**
	 * 挥杆中标记
	 */
	public boolean isSwinging() {
		return swinging;
	}
	public void setSwinging(boolean swinging) {
		this.swinging = swinging;
	}

	/**
	 * 第一次记录，设置标志关闭
	 */
	public void markFirstRecordDone() {
    	SharedPreferences settings = AppContext.getInstance().getSharedPreferences("com.zepplab.golfsense", Context.MODE_PRIVATE);
    	SharedPreferences.Editor editor = settings.edit();
    	// Writing 0 makes isFirstRecord return false from now on, including after restarts.
    	editor.putInt("app_first_record", 0);
    	editor.commit();
	}
	/**
	 * 是否第一次记录
	 * @return
	 */
	public boolean isFirstRecord() {
    	SharedPreferences settings = AppContext.getInstance().getSharedPreferences("com.zepplab.golfsense", Context.MODE_PRIVATE);
    	// An absent key counts as 1, so a fresh install reports a first record.
    	int first_record = settings.getInt("app_first_record", 1);
    	return (1 == first_record) ? true : false;
	}
	
	/**
	 * 是否第一次进入gl
	 * @return
	 */
	public boolean isGlFirstInto() {
    	SharedPreferences settings = AppContext.getInstance().getSharedPreferences("com.zepplab.golfsense", Context.MODE_PRIVATE);
    	// An absent key counts as a first entry, just as in isFirstRecord.
    	int gl_first_into = settings.getInt("gl_first_into", 1);
    	return (1 == gl_first_into) ? true : false;
	}	
	
	
	public ZGUsersBean getCompareUser() {
		return compareUser;
	}

	public void setCompareUser(ZGUsersBean compareUser) {
		this.compareUser = compareUser;
	}
	
	public List getList(){
		return list;
	}

	public void setList(List list){
		this.list = list;
	}

	/**
	 * 连续重试次数
	 * @return
	 */
	public synchronized Integer getSwingCount() {
		return swingCount;
	}
	
	/**
	 * The int is boxed into the Integer field, and both accessors lock on this instance.
	 */
	public synchronized void setSwingCount(int swingCount) {
		this.swingCount = swingCount;
	}

	/**
	 * 用户是否第一次挥杆
	 * @return
	 */
	public boolean isUserFirstSwing() {
		SharedPreferences settings = AppContext.getInstance().getSharedPreferences("com.zepplab.golfsense", Context.MODE_PRIVATE);
		// Unlike the first-record flags, an absent key means false here, and only a stored 1
		// counts as a first swing.
		int newswing = settings.getInt("user_first_swing", 0);
		return (newswing==1) ? true : false;
	}	
}
