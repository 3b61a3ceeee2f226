/*
 * LinearLayout that toggles its panel_content child between VISIBLE and GONE on the taps it
 * receives, looking the child up by id on each use.
 */
package com.ixbetia.golfsense.ui;

import com.ixbetia.golfsense.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Bottom drawer of the home view: a tap on the bar (its buttons leave touches to it) opens or
 * closes the action row. While interceptEnabled is false it takes every touch from its children.
 */
public class Panel extends LinearLayout {

    public boolean interceptEnabled = true;

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View content() {
        return findViewById(R.id.panel_content);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting while disabled sends every touch here instead of to the children, where it
        // is consumed without toggling.
        return !interceptEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Toggling happens only on ACTION_UP, so a press and drag still toggles once, on release.
        if (interceptEnabled && event.getAction() == MotionEvent.ACTION_UP) {
            content().setVisibility(content().getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        // Always true, so the panel keeps getting the rest of a gesture after ACTION_DOWN,
        // including the UP that toggles.
        return true;
    }

    /** Closes the drawer. */
    public void snapToBottom() {
        content().setVisibility(View.GONE);
    }

    public void reset() {
        snapToBottom();
    }
}
