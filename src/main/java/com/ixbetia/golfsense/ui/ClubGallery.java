/*
 * A Gallery that moves exactly one item per fling by turning the fling into a D-pad key press and
 * ignoring its velocity. Its touch interception feeds the gallery's own touch handling from the
 * first down event, so the gallery can take over a drag from child views.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class ClubGallery extends Gallery {

	private Context context;
	public ClubGallery(Context context) {
		this(context, null);
		this.context = context;
	}

	public ClubGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
	public ClubGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    		               float velocityY) {
        int kEvent;
        if (isFlingRight(e1, e2)){
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        }
        else{
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        // A fling to the right maps to DPAD_LEFT, the previous item. The event passed is null, but
        // only D-pad codes arrive this way, so the DEL/ENTER branch of onKeyDown, which reads the
        // event, is not reached.
        onKeyDown(kEvent, null);
        return true;
    }
         
    @Override
	 public boolean onKeyDown(int keyCode,KeyEvent event){
    	 if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_ENTER)
	       {
	          event.getRepeatCount();
	       } 
    	 return super.onKeyDown(keyCode,event);
	 }

    
    private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX();
    }
    
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch(ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The down event goes to the gallery so it can track the gesture, but false is
			// returned so children still receive it. A move is intercepted whenever the gallery's
			// handler reports that it consumed it.
			super.onTouchEvent(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			return super.onTouchEvent(ev);
		
		}
		return false;
	}

}
