/*
 * Grey calendar cell for days of neighbouring months, using the inherited paint and a grey
 * nine-patch background; the fragment treats taps on it as month navigation.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

public class OtherMonthCell extends DayCell {
	final HistoryTimeView view;

	public OtherMonthCell(HistoryTimeView mView, int day, Rect bounds,
			float radius) {

		super(day, bounds, radius);
		this.view = mView;
		this.paint.setColor(Color.GRAY);
		NinePatchDrawable bg = (NinePatchDrawable) AppContext.getInstance()
				.getResources().getDrawable(R.drawable.bg_day_cell_gray);

		setBackground(bg);

	}
}
