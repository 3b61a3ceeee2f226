package com.ixbetia.golfsense.ui;

import android.widget.TextView;

/**
 * This class represents a view holder that helps with list items management.
 *
 */
public final class GroupViewHolder {

    /**
     * Header row views for one group: club name and its swing count.
     */
    TextView clubNameView;
    TextView clubSizeView;
    final HistoryAdapter owner;

    public GroupViewHolder(HistoryAdapter owner) {
        this.owner = owner;
    }
}
