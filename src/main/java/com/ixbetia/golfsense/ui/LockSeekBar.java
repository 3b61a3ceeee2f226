/*
 * A plain SeekBar with only the context and attributes constructor, so it can only be created the
 * way layout inflation creates views.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The slider of the lock screen; sliding it past the middle unlocks (HomeFragment).
 */
public class LockSeekBar extends SeekBar {

    public LockSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
