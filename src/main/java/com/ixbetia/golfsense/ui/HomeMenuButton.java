/*
 * Because onTouchEvent returns false without calling Button's handler, the button never reacts to
 * taps itself and touches fall through to its parent.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * Button that ignores all touch events.
 */
public class HomeMenuButton extends Button {

	public HomeMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
