/*
 * Numeric wheel adapter for the dashboard account screen that draws each item in sans-serif at
 * text size 16 and records the position of the item it was last asked to build.
 */
package com.ixbetia.golfsense.ui.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetia.golfsense.ui.wheel.NumericWheelAdapter;

class DashBoardWheelAdapter extends NumericWheelAdapter {
	final DashBoardAccountActivity activity;
	int position;
	int fontSize;

	public DashBoardWheelAdapter(DashBoardAccountActivity activity, Context context, int minValue, int maxValue,
			int fontSize) {
		super(context, minValue, maxValue);
		this.activity = activity;
		this.fontSize = fontSize;
		// The fontSize argument is kept in a field, while the size applied here is the constant
		// 16.
		setTextSize(16);
	}

	@Override
	protected void configureTextView(TextView textView)
        {
        	super.configureTextView(textView);
            textView.setTypeface(Typeface.SANS_SERIF);
        }
		
		@Override
		public View getItem(int position, View view, ViewGroup parent)
        {
			// Holds the position from the most recent getItem call, whichever item that was.
			this.position = position;
            return super.getItem(position, view, parent);
        }
}
