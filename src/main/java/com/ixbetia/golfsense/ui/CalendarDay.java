/*
 * Holds one grid slot's day number and whether it falls inside the displayed month, for
 * buildCells.
 */
package com.ixbetia.golfsense.ui;

class CalendarDay {
	final HistoryTimeView view;
	public int day;
	public boolean withinMonth;

	public CalendarDay(HistoryTimeView calendar, int day) {
		this(calendar, day, false);
	}

	public CalendarDay(HistoryTimeView calendar, int day, boolean withinMonth) {
		this.view = calendar;
		this.day = day;
		this.withinMonth = withinMonth;
	}
}
