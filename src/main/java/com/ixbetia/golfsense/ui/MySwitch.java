/*
 * Switch subclass that adds only the two-argument constructor used when inflating from layout XML.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the advanced settings page.
 */
public class MySwitch extends Switch {
	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
