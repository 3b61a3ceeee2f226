package com.ixbetia.golfsense.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.logic.GL2JNILogic;

import java.util.Locale;

/**
 * Manage the locale of the app
 * 
 */
public class LanguageManager {

	/** SharedPreferences name for storing and restoring locale. */
	public static String prefName = "golfsense_current_language";

	/**
	 * Applies new locale setting.
	 * 
	 * @param context
	 * @param locale
	 */
	public static void applyLocale(Context context, Locale locale) {
		// clear the GL meshes
		GL2JNILogic.clearMesh();
		
		if (context != null) {
			Resources res = context.getResources();
			// Change locale settings in the app.
			DisplayMetrics dm = res.getDisplayMetrics();
			Configuration conf = res.getConfiguration();
            
			// Setting the JVM default locale affects String.format and other locale-sensitive
			// calls everywhere in the process, not only resources.
			Locale.setDefault(locale);
			conf.locale = Locale.getDefault();
			res.updateConfiguration(conf, dm);
			Logger.logInfo("Language", "country==" + Locale.getDefault().getCountry() + "==language==" + Locale.getDefault().getLanguage());
		}
	}
	
	/**
	 * Restores the saved country and language settings, or the default locale.
	 * 
	 * @param context
	 */
    public static void restoreLocale(Context context) {
    	SharedPreferences settings = AppContext.getInstance()
				.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    	Locale phoneLocale = Locale.getDefault();
		String country = settings.getString("country", null);
		String language = settings.getString("language", null);
		Locale locale = phoneLocale;

		// The saved locale is used only when both language and country are non-empty; otherwise
		// the phone locale is reapplied.
		if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(language)) {			
			locale = new Locale(language, country);				
			applyLocale(context, locale);
		} else {			
			applyLocale(context, phoneLocale);
		}
    }
}
