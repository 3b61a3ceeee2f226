/*
 * Caches the child views of one club head speed row so ClubHeadSpeedAdapter and its click
 * listeners reach them without repeated lookups.
 */
package com.ixbetia.golfsense.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ClubHeadSpeedHolder {
	public TextView impactView;
	public TextView nameView;
	/**
	 * The row index captured when the row is bound, read later by the click listeners.
	 */
	public int position;
	public TextView goalView;
	public TextView numView;
	public View lineView;
	public ImageView barArrowImage;
    public LinearLayout arrowView;
	public ImageView barImage;
	public ImageView infoImage;
	public ImageView labInfoArrowImage;
	public LinearLayout containerView;
	public ImageView titleInfoImage;
	public RelativeLayout titleLayout;
	public TextView titleNameView;
	public LinearLayout itemView;

}
