/*
 * Reads the screen size and density through one lazily created shared instance. Every getter takes
 * fresh DisplayMetrics from the default display of the given Activity's window.
 */
package com.ixbetia.golfsense.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayHelper {
	
	static DisplayHelper instance;
	
	public static DisplayHelper getInstance(){
		if(instance == null){
			instance = new DisplayHelper();
		}
		
		return instance;
	}
	
	/**
	 * context must be an Activity, otherwise the cast throws ClassCastException.
	 */
	public DisplayMetrics getDisplayMetrics(Context context){
		
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		return metrics;
	}
	
	public float getScaledDensity(Context context){
		return getDisplayMetrics(context).scaledDensity;
	}
	
	public int getScreenWidth(Context context){
		
		return getDisplayMetrics(context).widthPixels;
	}

	public int getScreenHeight(Context context){
		return getDisplayMetrics(context).heightPixels;
	}
	
	public float getScaleFactor(Context context){
		// Ratio of the screen width to a 480-pixel base width, e.g. 1.5 on a 720-pixel-wide
		// screen.
		return (float)getDisplayMetrics(context).widthPixels / 480f;
	}
}
