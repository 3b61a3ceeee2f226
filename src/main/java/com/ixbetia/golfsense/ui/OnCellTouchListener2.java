/*
 * Callbacks for MonthView cell touches; down and up pass the DayCellBase touched, and cancel
 * passes no cell.
 */
package com.ixbetia.golfsense.ui;

/**
 * Month cell touch callbacks of MonthView: down while pressing or moving over a cell, up on
 * release, cancel when moved off all cells.
 */
public interface OnCellTouchListener2
{
	public void onCellDown(DayCellBase cell);

	public void onCellUp(DayCellBase cell);

	public void onCancelTouch();
}
