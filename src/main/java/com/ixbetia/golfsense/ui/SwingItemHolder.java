/*
 * Holds one swing row's views and its list position; SwingHistoryAdapter.getView fills it, and
 * SwingItemTouchListener reads the position to find the tapped swing.
 */
package com.ixbetia.golfsense.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SwingItemHolder {
	public RelativeLayout itemLayout;
	public ImageView starIcon;
	public ImageView emptyIcon;
	public TextView nameView;
	public SwingScoreProView scoreView;
	public TextView materialView;
	public TextView dateView;
	public TextView timeView;
	public LinearLayout clubImageContainer;
	/**
	 * Set to the adapter position at bind time.
	 */
	public int position;

	final DashboardListFragment outer;
	public SwingItemHolder(DashboardListFragment parent) {
		this.outer = parent;
	}
}
