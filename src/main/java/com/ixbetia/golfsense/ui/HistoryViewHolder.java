/*
 * Holds the child views of one history list row together with its position, its selected flag and
 * the HistoryAdapter passed in; every field except the adapter is public and filled in from
 * outside.
 */
package com.ixbetia.golfsense.ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

public final class HistoryViewHolder {
    public ImageView thumbnail;
    public TextView titleText;
    public TextView subtitleText;
    public TextView dateText;
    public SwingScoreProView scoreView;
    public TextView scoreText;
    public LinearLayout actionsLayout;
    public TextView loadText;
    public ImageView shareIcon;
    public TextView favoriteText;
    public LinearLayout detailsLayout;
    public ViewFlipper flipper;
    public TextView swingCountText;
    public TextView clubText;
    public int position;
    public boolean selected;
    final HistoryAdapter owner;

    public HistoryViewHolder(HistoryAdapter adapter) {
        owner = adapter;
    }
}
