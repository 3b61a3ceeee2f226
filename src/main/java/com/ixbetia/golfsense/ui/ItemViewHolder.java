/*
 * Holds the child views of one swing list row together with its position, its selection flag and
 * the SwingListAdapter passed in at construction, so a row's widgets can be reached through one
 * object.
 */
package com.ixbetia.golfsense.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public final class ItemViewHolder {

		final SwingListAdapter adapter;

		public ItemViewHolder(SwingListAdapter adapter) {
			this.adapter = adapter;
		}

		public int position;

		public boolean selected;

		public TextView titleText;
		public TextView subtitleText;
		public TextView valueText;
		public TextView unitText;
		public ImageView arrowIcon;
		public ImageView icon;

		public LinearLayout leftLayout;
		public TextView labelA;
		public TextView labelB;
		public TextView labelC;
		public TextView labelD;
		public SwingScoreProView scoreView;
		public LinearLayout rightLayout;
		public ViewFlipper flipper;
	}
