/*
 * Callbacks from ClubCalendarGrid: click on down or move, release on up.
 */
package com.ixbetia.golfsense.ui;

public interface OnCellTouchListener
{
	public void onCellClick(DayCell2 cell);

	public void onCellRelease(DayCell2 cell);
}
