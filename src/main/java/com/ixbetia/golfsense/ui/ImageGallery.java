/*
 * A Gallery whose flings step one image at a time and can end a WelcomeActivity's page flow. A
 * leftward fling while that activity reports its last page selected calls goToHome instead of
 * moving; other flings become D-pad presses. Touch interception takes a drag from child views only
 * when it is clearly horizontal and ClubStatsFragment's static lock is off.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.ixbetia.golfsense.ui.activities.WelcomeActivity;

public class ImageGallery extends Gallery{

	private String tag = ImageGallery.class.getSimpleName();
	private Context context;
	public ImageGallery(Context context) {
		this(context, null);
		this.context = context;
	}
	public ImageGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
	public ImageGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (context instanceof WelcomeActivity && e2.getX() < e1.getX() && WelcomeActivity.isLastPageSelected) {
            ((WelcomeActivity)context).goToHome();
            return false;
        }
        else if(e2.getX() > e1.getX()){
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,null);
        }
        else{
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
        }
        return false;
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode,event);
	}
	
	private float downX;
	private float downY;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The down position is kept as the origin for the move test. The down is also fed to
			// the gallery so it can pick up the gesture if it later intercepts.
			downX = ev.getX();
			downY = ev.getY();
			super.onTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			// A drag is intercepted only when horizontal travel exceeds twice the vertical.
			// Example: dx 30 with dy 10 is taken, but dy 15 is not, since 30 ≥ 30.
			float dx = Math.abs(ev.getX() - downX);
			float dy = Math.abs(ev.getY() - downY);
			
			// 只拦截明显的横向滑动
			if (dy * 2 >= dx || ClubStatsFragment.isScrollLocked) {
				return false;
			}
			return true;
		}
		return false;
	}

}
