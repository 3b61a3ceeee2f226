/*
 * Gesture listener whose onScroll result is the static MyScrollView.scrollEnabled flag, shared by
 * every instance; other gestures keep the SimpleOnGestureListener defaults.
 */
package com.ixbetia.golfsense.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
    final MyScrollView view;

    ScrollGestureListener(MyScrollView view) {
        super();
        this.view = view;
    }

    @Override
    public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        return MyScrollView.scrollEnabled;
    }
}
