/*
 * Dims a view to 40% opacity and restores it to full opacity, choosing the mechanism by API level.
 * On API 10 and below it runs a zero-length AlphaAnimation held at its end value; from API 11 on
 * it sets the view's alpha property directly.
 */
package com.ixbetia.golfsense.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**********************************************************************
 * 处理view在v3.0以下的透明度的帮助类                                                                                                                                                                                                                                                                                  
 **********************************************************************/    
@SuppressLint("NewApi")
public class ViewAlphaHelper {
	/**
	 * 设置view为半透明状态
	 */
	public static void dimView(View view) {
		if (Build.VERSION.SDK_INT <= 10) {
        	// v3.0之前的版本，alpha属性的动画不起作用，但是通过设AlphaAnimation动画来达到控件透明度效果
        	AlphaAnimation an = new AlphaAnimation(1, 0.4f);
        	// Zero duration with fillAfter applies the end alpha at once and keeps it after the
        	// animation ends; without fillAfter the view would return to opaque.
        	an.setDuration(0);
        	an.setFillAfter(true);
        	view.startAnimation(an);
        } else {
    
        	// 0.4f matches the end value of the animation path, so both API branches dim equally.
        	view.setAlpha(0.4f);
        }
	}
	/**
	 * 设置view为正常状态
	 */
	public static void restoreView(View view) {
		 if (Build.VERSION.SDK_INT <= 10) {
         	// v3.0之前的版本，alpha属性的动画不起作用，但是通过设AlphaAnimation动画来达到控件透明度效果
         	AlphaAnimation an = new AlphaAnimation(0.4f, 1);
         	an.setDuration(0);
         	an.setFillAfter(true);
         	view.startAnimation(an);
         } else {
 
         	// Resetting alpha to 1 undoes dimView on the same view.
         	view.setAlpha(1f);
         }
	}
}
