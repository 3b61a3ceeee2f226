/*
 * Gives wheel adapters a shared text row. Subclasses supply only the row count and the text for
 * each index, and getItem builds or reuses a TextView, styles it and fills it.
 */
package com.ixbetia.golfsense.ui.wheel;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows are centred text lines.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected final Context context;
	/**
	 * The size is in scaled pixels and is applied on every getItem call, so a change also reaches
	 * reused views the next time they are filled.
	 */
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected void configureTextView(TextView textView) {
		textView.setTextColor(Color.BLACK);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textView.setLines(1);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An index out of range gives null, and WheelView skips a null row.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A convertView that is not a TextView is ignored and a new TextView is made.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		configureTextView(textView);
		textView.setText(getItemText(index));
		return textView;
	}
}
