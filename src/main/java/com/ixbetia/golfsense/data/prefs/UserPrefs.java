/*
 * Stores small app settings in the default SharedPreferences: a list of user ids whose
 * registration is pending, one Base64-encoded password per user id, and a boolean upgrading flag.
 * Each method fetches the default preferences from the given Context on every call and writes with
 * commit(), so the value is on disk before the method returns. The add, get and delete methods for
 * pending ids all read and rewrite one shared string, and each relies on its format of decimal ids
 * each followed by ';'.
 */
package com.ixbetia.golfsense.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ixbetia.golfsense.util.Logger;

public class UserPrefs {

	/**
	 * Prefix of the per-user password key; the password of user 7 is kept under "p7".
	 */
	private static final String KEY_PREFIX_USER 	= 	"p";
	//ids of users whose registration was not finished, separated by ';'
	private static final String KEY_USER_UNFINISHED = "UNFINISHED_USER_ID";
	private static final String KEY_THP_UPGRADING = "IS_UPGRADING";

	private final static String logTag = UserPrefs.class.getSimpleName();
	
    /**
     * Appends the id and a ';' to the stored list without checking for duplicates, so adding 5
     * twice to "3;" gives "3;5;5;". Always returns 0.
     */
    public static int addUnfinishedRegisterId(Context context, int id){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	String ids = sp.getString(KEY_USER_UNFINISHED, "");
    	
    	StringBuilder sb = new StringBuilder(String.valueOf(ids));
    	sb.append(String.valueOf(id)).append(";");

    	SharedPreferences.Editor editor = sp.edit();
    	editor.putString(KEY_USER_UNFINISHED, sb.toString());
    	editor.commit();
    	
    	Logger.logInfo("saveUnfinishedRegisterId", "ids= " + sb.toString());
    	
    	return 0;
    }
    
    /**
     * String.split drops the trailing empty entry, so "3;5;" yields {"3","5"}. A missing or empty
     * value yields an empty array.
     */
    public static String[] getUnfinishedRegisterIds(Context context){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	String ids = sp.getString(KEY_USER_UNFINISHED, null);
    	Logger.logInfo("getUnfinishedRegisterId", "ids= " + ids);
    	if(!TextUtils.isEmpty(ids)){
    		return ids.split(";");
    	}
    	
    	return new String[]{};
    }
    
    /**
     * Rebuilds the list without any entry equal to id, so duplicates are all removed. Returns 0
     * after writing, or -1 when nothing is stored.
     */
    public static int deleteUnfinishedRegisterId(Context context, int id){
    	SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    	String ids = sp.getString(KEY_USER_UNFINISHED, null);
    	Logger.logInfo("deleteUnfinishedRegisterId", "to delete id=" + id +" before ids= " + ids);
    	if(!TextUtils.isEmpty(ids)){
    		String[] curids = ids.split(";");
    		StringBuilder builder = new StringBuilder();
    		for(String strid : curids){
    			// Integer.parseInt throws NumberFormatException on an entry that is not a plain
    			// decimal int, and the method then ends before anything is written.
    			if(Integer.parseInt(strid) == id){
    				continue;
    			}else{
    				builder.append(strid).append(";");
    			}
    		}
    		
    		SharedPreferences.Editor editor = sp.edit();
    		editor.putString(KEY_USER_UNFINISHED, builder.toString());
    		editor.commit();
    		Logger.logInfo("deleteUnfinishedRegisterId", "after ids= " + builder.toString());
    		
    		return 0;
    	}else{
    		//don't do anything
    		return -1;
    	}
    	
    }

    /**
     * Returns true only when the Base64 form of the password's bytes differs from the stored
     * value. An unchanged password causes no write.
     */
    public static boolean savePassword(Context context,String password,int id){
        boolean needsave = false;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String pass = sp.getString(KEY_PREFIX_USER + String.valueOf(id),"");
        String pass2save = Base64.encodeToString(password.getBytes(),
                Base64.DEFAULT);
        if(!pass.equals(pass2save)){
            needsave = true;

            SharedPreferences.Editor edit = sp.edit();
            edit.putString(KEY_PREFIX_USER + String.valueOf(id), pass2save);
            edit.commit();
        }
        return needsave;
    }

    /**
     * Reverses savePassword by Base64-decoding the stored text and building a String from the
     * bytes. When nothing is stored for the id, the stored default is returned as it is.
     */
    public static String getPassword(Context context,int id){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String pass2saved = sp.getString(KEY_PREFIX_USER + String.valueOf(id),"");
        if(!TextUtils.isEmpty(pass2saved)){
            byte[] base64 = Base64.decode(pass2saved,Base64.DEFAULT);
            String mmpass = new String(base64);
            return mmpass;
        }else{
            return pass2saved;
        }
    }

	/**
	 * Written with commit() and read back by isUpgrading, which reports false until this has been
	 * called.
	 */
	public static void setUpgrading(Context context,boolean upgrading){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(KEY_THP_UPGRADING,upgrading);
		edit.commit();
	}

	public static boolean isUpgrading(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getBoolean(KEY_THP_UPGRADING,false);
	}
}
