/*
 * Numeric wheel adapter for the registration detail screen that draws its labels in sans-serif at
 * size 16 and records the last position the wheel asked it to draw.
 */
package com.ixbetia.golfsense.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbetia.golfsense.ui.wheel.NumericWheelAdapter;

class ClubWheelTextAdapter extends NumericWheelAdapter {
    final RegDetailFragment fragment;
    int textSize;

    int currentIndex;

    public ClubWheelTextAdapter(RegDetailFragment fragment, Context context, int i, int j, int textSize) {
        super(context, i, j);
        this.fragment = fragment;
        this.textSize = textSize;
        // The base text size is fixed at 16; the textSize argument is only stored in the field.
        setTextSize(16);
    }

    @Override
    protected void configureTextView(TextView textView) {
        super.configureTextView(textView);
        textView.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public View getItem(int position, View view, ViewGroup parent) {
        // This is the last position handed to getItem, which is not the same thing as the selected
        // value.
        currentIndex = position;
        return super.getItem(position, view, parent);
    }
}
