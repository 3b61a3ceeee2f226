/*
 * Calendar cell for an in-month day with swings, drawn with white paint over a swing background,
 * copying the view's swing days, dayAmount and maxSize when it is constructed.
 */
package com.ixbetia.golfsense.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.ixbetia.golfsense.AppContext;
import com.ixbetia.golfsense.R;

public class SwingDayCell extends DayCell {
	final HistoryTimeView view;

	public SwingDayCell(HistoryTimeView calendar, int day, Rect bounds,
			float radius) {
		super(day, bounds, radius);
		this.view = calendar;
		this.paint.setColor(Color.WHITE);
		setSelectedDays(calendar.swingDays);
		setValue(calendar.dayAmount);
		setMaxValue(calendar.maxSize);
		NinePatchDrawable temp = (NinePatchDrawable) AppContext.getInstance()
				.getResources().getDrawable(R.drawable.bg_day_cell_has_swing);
		setBackground(temp);
	}
}
