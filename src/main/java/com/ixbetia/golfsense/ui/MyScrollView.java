/*
 * ScrollView with fading edges turned off that intercepts a touch only when the platform's own
 * intercept test and a GestureDetector driven by ScrollGestureListener both agree. MyGoalsView
 * turns the static scrollEnabled flag off while its thumb is dragged.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 功能：滚动条
 *
 */
public class MyScrollView extends ScrollView{
	public static boolean scrollEnabled = true;

	private GestureDetector gestureDetector;

	public MyScrollView(Context context) {
		super(context);
		/* 去除渐变 */
		this.setFadingEdgeLength(0);
		this.gestureDetector = new GestureDetector(
				new ScrollGestureListener(this));
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		/* 去除渐变 */
		this.setFadingEdgeLength(0);
		this.gestureDetector = new GestureDetector(
				new ScrollGestureListener(this));
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		/* 去除渐变 */
		this.setFadingEdgeLength(0);
		this.gestureDetector = new GestureDetector(
				new ScrollGestureListener(this));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Because && short-circuits, the detector sees an event only when the ScrollView itself
		// would intercept it.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}
}
