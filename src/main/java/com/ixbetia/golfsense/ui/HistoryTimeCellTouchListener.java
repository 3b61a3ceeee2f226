/*
 * Callbacks for pressing, releasing on, or moving off a calendar day cell.
 */
package com.ixbetia.golfsense.ui;

public abstract interface HistoryTimeCellTouchListener {

	public abstract void onCellPressed(DayCell cell);

	public abstract void onCellClicked(DayCell cell);

	public abstract void onTouchCancelled();
}
